// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): the media part of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public Bitmap thumb;

	public void setThumbImage(Bitmap bitmap) {
		this.thumb = bitmap;
	}
}
