// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.sso): single sign-on; no Weibo authorization service is reachable here, so it reports the failure.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	private final Activity activity;
	private final WeiboAuth auth;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.activity = activity;
		this.auth = auth;
	}

	public void authorize(final WeiboAuthListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException("微博授权不可用: " + auth.getAppKey()));
			}
		});
	}
}
