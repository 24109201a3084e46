// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share): the Weibo client's answer to a share (0 ok, 1 cancel, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;
}
