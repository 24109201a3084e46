// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): a web page shared as media.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
	public String defaultText;
}
