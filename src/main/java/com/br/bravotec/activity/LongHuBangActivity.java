/*
 * Shows a web page whose address comes from the launching intent and lets the user share that
 * address by SMS, WeChat, WeChat Moments, QQ or QZone. onCreate sets up the header and share text
 * and then calls bindEvent, which configures the WebView and fills the url field that every share
 * path sends. The header's share button opens a bottom dialog, and each share option in it
 * dismisses that dialog and starts one ShareSDK call. ShareSDK reports back through onComplete,
 * onError or onCancel, which pass a coded Message to handleMessage on the UI handler to show the
 * outcome.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.Share_Leon;
import com.br.bravotec.view.ProgressWebView;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 龙虎榜页面
 * 
 */
public class LongHuBangActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	/**
	 * Address that is shared, not the one loaded; bindEvent sets it and it stays empty when the
	 * intent carries no "url" extra.
	 */
	private String url = "";
	Intent intent;
	private ProgressWebView webView;
	private String phone = "";
	private TextView text_title;
	private TextView head_tv_right;
	/**
	 * One map reused by the QZone, QQ and SMS share paths; keys put by an earlier share stay in
	 * it, so SMS and QQ can receive QZone's extra keys.
	 */
	private HashMap<String, Object> map;
	ProgressDialog pb;
	private String share_image;
	private String share_text;
	private String share_title;
	private String share_url;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.longhubangwebview);
		pb = new ProgressDialog(this);
		pb.setMessage("订单提交中，请稍等...");
		ShareSDK.initSDK(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.head_text_title);
		head_tv_right = (TextView) findViewById(R.id.ritht_tv1);
		// Assumes the intent has extras, since getExtras() is dereferenced directly here.
		text_title.setText(getIntent().getExtras().getString("title"));
		head_tv_right.setVisibility(View.VISIBLE);
		head_tv_right.setText("分享");
		head_tv_right.setOnClickListener(this);
		share_title = getResources().getString(R.string.app_name);
		// A signed-in user's profile supplies the share text; otherwise it is built from the
		// platform name.
		if (SPConfig.getInstance(getApplicationContext()).getUserInfo() != null) {
			share_text = SPConfig.getInstance(getApplicationContext())
					.getUserInfo().getProfile().getRank_share_title();
		} else {
			share_text = "我正在参与" + ChangeStyleUtil.getPlatformData().getPlateformname()
					+ "正在举办龙虎榜创业竞赛，日赚1000很轻松";
		}
		head_tv_right.setTextColor(getResources().getColor(
				R.color.text_black_color));
		text_title.setTextColor(getResources().getColor(
				R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		map = new HashMap<String, Object>();
		// Launcher icon decoded once here and sent as image data by the QZone share.
		bitmap = BitmapFactory.decodeResource(LongHuBangActivity.this
				.getResources(), R.drawable.ic_launcher);
		bindEvent();
	}


	/***
	 * 点击事件监听
	 * 
	 * @param v
	 *            点击view
	 * 
	 */
	public void onClick(View v) {
		// The share cases and the cancel button come from the dialog built in showShareDialog, so
		// they dismiss the dialog field it set; the back image and the right text view come from
		// the header.
		switch (v.getId()) {
		case R.id.layout_qq:
			share_QQFriend();
			dialog.dismiss();
			break;

		case R.id.addregisterweixin:
			// The last argument picks the WeChat target: 0 here for a chat, 1 below for Moments.
			Share_Leon.getInstance().ShareToWx_web(this, url,
					R.drawable.ic_launcher, share_title, share_text, 0);
			dialog.dismiss();
			break;
		case R.id.addregistersms:
			share_ShortMessage();
			dialog.dismiss();
			break;
		case R.id.addregisterfriend:// 朋友圈分享
			Share_Leon.getInstance().ShareToWx_web(this, url,
					R.drawable.ic_launcher, share_title, share_text, 1);
			dialog.dismiss();
			break;
		case R.id.layout_QQ_zone:// qq空间分享
			share_Qzone();
			dialog.dismiss();
			break;
		case R.id.btn_cancel:// 取消
			dialog.dismiss();
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.ritht_tv1:
			showShareDialog();
			break;

		default:
			break;
		}
	}

	private Bitmap bitmap;

	// 跳转到QZone分享
	private void share_Qzone() {
		// QQ app id and key go into the shared map and are registered for QZone before the SDK is
		// initialised with the share app key.
		map.put("AppId", ChangeStyleUtil.getPlatformData().getQqshareappid());
		map.put("AppKey", ChangeStyleUtil.getPlatformData().getQqshareappkey());
		map.put("ShareByAppClient", "true");
		map.put("Enable", "true");
		map.put("BypassApproval", "false");

		ShareSDK.setPlatformDevInfo(QZone.NAME, map);
		ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey());
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(share_title);
		sp.setText(share_text);
		sp.setTitleUrl(url);
		// Image data comes from the bitmap decoded in onCreate, unlike the QQ share, which passes
		// an image path.
		sp.setImageData(bitmap);
		sp.setSite(ChangeStyleUtil.getPlatformData().getPlateformname());
		Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}

	// 短信分享
	private void share_ShortMessage() {
		ShareSDK.setPlatformDevInfo(ShortMessage.NAME, map);
		ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey());
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		sp.setAddress("");
		// The page address is appended straight after the share text, with no separator, to form
		// the SMS body.
		sp.setText(share_text + url);

		Platform circle = ShareSDK.getPlatform(this, ShortMessage.NAME);
		// 设置分享事件回调
		circle.setPlatformActionListener(this);
		// 执行图文分享
		circle.share(sp);
	}

	// 跳转到QQ分享
	private void share_QQFriend() {
		// The QQ platform object is fetched before its dev info is registered, and share() is then
		// called on that same object.
		Platform circle = ShareSDK.getPlatform(this, QQ.NAME);
		String qqshareappid = ChangeStyleUtil.getPlatformData().getQqshareappid();
		map.put("AppId", qqshareappid);
		map.put("AppKey", ChangeStyleUtil.getPlatformData().getQqshareappkey());
		map.put("Enable", "true");

		ShareSDK.setPlatformDevInfo(QQ.NAME, map);
		ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey());
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(share_title);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(share_text);
		sp.setImagePath("");
		sp.setSite(ChangeStyleUtil.getPlatformData().getPlateformname());
		// 设置分享事件回调
		circle.setPlatformActionListener(this);
		// 执行图文分享
		circle.share(sp);
	}

	/**
	 * 根据Uri获取图片绝对路径
	 * 
	 * @param photoUri
	 */
	protected String getAbsoluteImagePath(Uri photoUri) {

		// Reads the MediaStore DATA column for the given Uri and returns the value from the first
		// row; the query must return a cursor with at least one row, or the cursor calls fail.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(photoUri, proj, // Which
				// columns
				// to
				// return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE
				// clause
				// selection
				// arguments
				// (none)
				null); // Order-by clause
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	

	private Dialog dialog;

	/**
	 * 显示分享对话框
	 * 
	 */
	private void showShareDialog() {
		// A new dialog is built on each press of the share button and stored in the field that
		// onClick dismisses.
		dialog = new Dialog(LongHuBangActivity.this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(this)
				.inflate(R.layout.addpopwindow_new, null);

		view.findViewById(R.id.addregistersms).setOnClickListener(this);

		view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
		view.findViewById(R.id.layout_QQ_zone).setOnClickListener(this);
		// The message option row is made visible, while the goods text and goods section below are
		// hidden for this page.
		view.findViewById(R.id.layout_message).setVisibility(View.VISIBLE);
		view.findViewById(R.id.layout_qq).setOnClickListener(this);
		view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		TextView goods_tv=(TextView) view.findViewById(R.id.goods_tv);
		goods_tv.setVisibility(View.GONE);
		
		                                                                                                                                                                   
		LinearLayout about_good_ll=(LinearLayout) view.findViewById(R.id.about_good_ll);
		about_good_ll.setVisibility(View.GONE);
		window.setContentView(view);
		// Full width and wrap-content height with bottom gravity make the dialog sit as a sheet
		// along the screen's lower edge.
		window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();

	}

	/**
	 * Shows a prompt holding the given text; confirming opens LoginActivity and cancelling does
	 * nothing.
	 */
	void ShowLoginDialog(String str) {
		DialogUtil dialogUtil = new DialogUtil(this, "提示",
				2,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						startIntent(LongHuBangActivity.this,
								LoginActivity.class);
					}

					@Override
					public void cancle() {
					}
				});
		TextView content = new TextView(this);
		content.setText(str);
		dialogUtil.setContent(content);
	}

	@SuppressWarnings("deprecation")
	private void bindEvent() {
		webView = (ProgressWebView) findViewById(R.id.mywebview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置与Js交互的权限
		webSettings.setSavePassword(true);
		webSettings.setSupportZoom(true); // 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 缓存
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存

		// This activity is exposed to page JavaScript under the name WebViewJavascriptBridge only
		// on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(LongHuBangActivity.this,
					"WebViewJavascriptBridge");
		}

		// Takes focus on each touch and returns false, so the touch still reaches the WebView's
		// own handling.
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});
		webView.setWebViewClient(new LeonWebViewClient());

		// The page is loaded from the "url" extra as given, while the shared copy is changed for
		// partner addresses: one ending in id=7 becomes id=7&source=share.
		intent = getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("url")) {
					String get_url = b.getString("url");
					webView.setVisibility(View.VISIBLE);
					webView.clearView();
					webView.loadUrl(get_url);
					if (get_url.contains("partner.example")) {
						url = get_url + "&source="+"share";
					} else {
						url = get_url;
					}
				}

			}
		}

	}

	/**
	 * Keeps link navigation inside this WebView; the other overrides only defer to the base class.
	 */
	private class LeonWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each non-null link is loaded in the same view and true is returned, so the system
			// never opens an outside browser.
			if (url != null) {
				Log.e("v", url);
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书错误时取消加载
			super.onReceivedSslError(view, handler, error);

		};

		public void onLoadResource(WebView view, String url) {
			if (url.indexOf(".jpg") > 0) {
			}
			super.onLoadResource(view, url);
		};
	}
	
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * Turns a ShareSDK action code into its constant's name, with "UNKNOWN" for any other code;
	 * handleMessage uses it as the default toast text.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}

	/**
	 * Back steps through the WebView's history first and only goes to the normal back handling
	 * once there is no page to return to.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * arg1 holds the outcome code set by the three callbacks below: 1 complete, 2 error, 3 cancel.
	 */
	public boolean handleMessage(Message msg) {
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			text = "分享成功";
			// On success the activity is finished, and the same text is shown again after the
			// switch.
			Toast.makeText(LongHuBangActivity.this, text, 1).show();
			finish();
		}
			break;
		case 2: {
			// 失败
			text = "分享失败";
			// On error the message's own toString is shown first, then "分享失败" after the switch.
			Toast.makeText(LongHuBangActivity.this, msg.toString(), 0).show();
		}
			break;
		case 3: {
			text = "分享已取消";
		}
			break;
		}

		// With an arg1 outside 1 to 3, the text stays as the action name; for example arg2 =
		// ACTION_SHARE shows "ACTION_SHARE".
		Toast.makeText(LongHuBangActivity.this, text, 1).show();
		return false;
	}

	public void onCancel(Platform palt, int action) {
		// Each callback wraps its outcome in a Message and hands it to handleMessage through
		// UIHandler, with this activity as the callback.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		// Unlike the other two callbacks, no platform is placed in msg.obj here.
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);

	}

	protected void onDestroy() {
		ShareSDK.logDemoEvent(2, null);

		// Stops the SDK that onCreate and each share path initialised.
		ShareSDK.stopSDK(this);

		super.onDestroy();

	}
}
