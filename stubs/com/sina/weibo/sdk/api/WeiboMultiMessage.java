// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): the text, image and web page of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
