// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share): hands a share to the installed Weibo client and reads its answer.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {
	static final String WEIBO_PACKAGE = "com.sina.weibo";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean isWeiboAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			// This stub only checks that the Weibo client is installed and does not register the
			// app key with it.
			@Override
			public boolean registerApp() {
				return isWeiboAppInstalled();
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				if (request == null || !isWeiboAppInstalled()) {
					return false;
				}
				Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
				intent.setPackage(WEIBO_PACKAGE);
				intent.putExtra("_weibo_appPackage", context.getPackageName());
				intent.putExtra("_weibo_appKey", appKey);
				intent.putExtra("_weibo_transaction", request.transaction);
				WeiboMultiMessage m = request.multiMessage;
				if (m != null && m.textObject != null) {
					intent.putExtra("_weibo_message_text", m.textObject.text);
				}
				if (m != null && m.mediaObject != null) {
					intent.putExtra("_weibo_message_url", m.mediaObject.actionUrl);
				}
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
				resp.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				resp.transaction = intent.getStringExtra("_weibo_transaction");
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
