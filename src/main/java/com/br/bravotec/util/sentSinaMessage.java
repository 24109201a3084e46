/*
 * Static builders that wrap text, a bitmap, or a link with a thumbnail into Weibo SDK message
 * objects.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;

/**
 * 组装新浪微博分享的文字、图片和网页消息
 */
public class sentSinaMessage {

	public static TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	public static ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	public static WebpageObject getWebpageObj(Context context, Bitmap thumb, String desc, String url) {
		WebpageObject mediaObject = new WebpageObject();
		// The current time in milliseconds serves as the identifier.
		mediaObject.identify = String.valueOf(System.currentTimeMillis());
		// desc fills the title, the description and the default text alike, and context is not
		// used.
		mediaObject.title = desc;
		mediaObject.description = desc;
		mediaObject.setThumbImage(thumb);
		mediaObject.actionUrl = url;
		mediaObject.defaultText = desc;
		return mediaObject;
	}
}
