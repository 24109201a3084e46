/*
 * Wraps the Weibo SDK to share text, an image and a web link from an Activity. sendMultiMessage
 * first checks the token cached in SharedPreferences. If the token is valid, it builds and sends
 * the message at once; otherwise it starts SSO authorization and parks its arguments in fields.
 * The nested listener saves the returned token and expiry, then replays sendMultiMessage with the
 * parked values, while onNewIntent turns the SDK's share response into a toast.
 */
package com.br.bravotec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeiBoShareUtil {

	/**
	 * Created in the constructor, so every method that uses it assumes construction has completed.
	 */
	public IWeiboShareAPI mWeiboShareAPI = null;

	/**
	 * ------微博分享------
	 */
	// APP_KEY为应用的APP Key，请从http://open.weibo.com申请获得
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";

	// 回调地址
	public static final String SINA_REDIRECT_URL = "http://down.share.example/";
	// 如果需要关注一个以上的认证帐户，继续在SCOPE中添加 follow_app_official_microblog
	public static final String SCOPE = "email,"
			+ "direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read," + "follow_app_official_microblog,"
			+ "invitation_write";

	/**
	 * Static, so a single handler is shared by all instances, and each sina_authorize call
	 * replaces it.
	 */
	public static SsoHandler sina_SsoHandler;
	/**
	 * Assigned only by the auth listener after a successful authorization.
	 */
	private Oauth2AccessToken accessToken;
	private WeiboAuth sina_weibo;

	private Activity activity;
	public WeiBoShareUtil(Activity context) {
		this.activity= context;
		sina_weibo = new WeiboAuth(this.activity, SINA_APP_KEY,
				SINA_REDIRECT_URL, SCOPE);
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this.activity, SINA_APP_KEY);
	}

	/**
	 * Delegates directly to the share API created in the constructor.
	 */
	public boolean isInstalledWeibo() {
		return mWeiboShareAPI.isWeiboAppInstalled();
	}

	/**
	 * ------微博分享------
	 */
	public void sina_authorize() {
		// A new handler is built for each authorization, bound to this instance's activity and its
		// WeiboAuth settings.
		sina_SsoHandler = new SsoHandler(this.activity, sina_weibo);
		sina_SsoHandler.authorize(new sina_AuthDialogListener());
	}

	/**
	 * These fields hold the arguments of a share attempted before authorization, so the auth
	 * listener can retry it. They stay null until such an attempt happens.
	 */
	public Context context;
	public String desc;
	public String pic_path;
	public String link;

	public void sendMultiMessage(Context context, final String desc, String pic_path,String link) {
		if(isLoadSina()){
		    // 注册应用到微博
		    mWeiboShareAPI.registerApp();
			log.e(pic_path);

			Bitmap bmp = null;
			// A null or empty path falls back to the app launcher icon; otherwise the bitmap is
			// loaded from the local path.
			if(pic_path==null||pic_path.equals("")){
				bmp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.ic_launcher);
			}else{
				bmp = ImgAsync_List.localGetPictures(pic_path,context);
			}
			// The thumbnail is a fixed 100x100 scaled copy used for the web-page card, while the
			// full bitmap goes into imageObject.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = sentSinaMessage.getTextObj(desc);
			weiboMessage.imageObject = sentSinaMessage.getImageObj(bmp);
			weiboMessage.mediaObject = sentSinaMessage.getWebpageObj(context,
					thumbBmp, desc, link);
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds tags this request as its transaction id.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(request);
		}else{
			// 未授权时先授权，授权完成后再发送
			sina_authorize();
			// The arguments are saved only on this branch, for the listener's onComplete to send
			// later.
			this.context = context;
			this.desc = desc;
			this.link = link;
			this.pic_path = pic_path;
		}
	}

	protected void onNewIntent(Intent intent) {
		// Runs only when it is called with the intent the Weibo client returns. Any errCode
		// outside the three handled values shows nothing.
		mWeiboShareAPI.handleWeiboResponse(intent, new IWeiboHandler.Response() {
			@Override
			public void onResponse(BaseResponse baseResp) {
				// 0: 成功  1: 取消  2: 失败
				switch (baseResp.errCode) {
				case 0:
					Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG)
					.show();
					break;
				case 1:
					Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG)
							.show();
					break;
				case 2:
					Toast.makeText(
							activity,
							"分享失败" + "Error Message: " + baseResp.errMsg,
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}

	/**
	 * 判断是否已经登录
	 */
	public boolean isLoadSina() {
		// Mode 0 is Context.MODE_PRIVATE, the same file the listener writes the token into.
		SharedPreferences sp_sina = activity
				.getSharedPreferences(SPConfig.SP_SINA, 0);
		// The "0" defaults apply when nothing has been stored yet, that is, before the first
		// completed authorization.
		String token = sp_sina.getString(SPConfig.SP_SINA_TOKEN, "0");
		String expires_in = sp_sina.getString(SPConfig.SP_SINA_EXPIRES, "0");
		// 封装 accessToken
		Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
		// 判断当前 token 是否有效
		return accessToken.isSessionValid();
	}

	class sina_AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onWeiboException(WeiboException e) {
			// Only logs the error, so any parked share is neither sent nor cleared.
			Log.e("vasina", e.getMessage());
		}

		@Override
		public void onComplete(Bundle values) {
			Log.e("vasina", "" + values.keySet());
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			String userName = values.getString("userName");

			accessToken = new Oauth2AccessToken(token, expires_in);
			SharedPreferences sp_sina = activity.getSharedPreferences(
					SPConfig.SP_SINA, 0);
			// Token and expiry go under the same keys isLoadSina reads, so later sends skip
			// authorization while the session stays valid.
			sp_sina.edit().putString(SPConfig.SP_SINA_TOKEN, token)
					.commit();
			sp_sina.edit().putString(SPConfig.SP_SINA_EXPIRES, expires_in)
					.commit();
			sp_sina.edit().putString(SPConfig.SP_SINA_UID, uid).commit();
			sp_sina.edit().putString(SPConfig.SP_SINA_NAME, userName)
					.commit();
			// The load time is stored in seconds, because the millisecond clock is divided by
			// 1000.
			sp_sina.edit()
					.putLong(SPConfig.SP_LOADTIME,
							System.currentTimeMillis() / 1000).commit();
			ToolUtil.ShowToast(activity, "授权成功！");
			if (accessToken.isSessionValid()) {
						// getExpiresTime is in milliseconds and is formatted only for this log
						// line.
						String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
								.format(new Date(accessToken.getExpiresTime()));
						Log.e("认证成功",
								"认证成功: \r\n"
										+ "expires_in: " + expires_in + "\r\n有效期："
										+ date);
					}

			// Replays the parked share. Because the token was just saved, isLoadSina now passes if
			// it is valid, and the message is sent instead of authorizing again.
			sendMultiMessage(context, desc, pic_path,link);
		}

		/**
		 * A cancelled authorization does nothing, so the parked share is neither sent nor cleared.
		 */
		@Override
		public void onCancel() {
		}
	}

}
