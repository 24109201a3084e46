/*
 * Hosts a web page loaded from WebSite.CKQ_Url in a ProgressWebView and lets the user share a link
 * to it. The activity exposes itself to page scripts as WebViewJavascriptBridge. updateBridge adds
 * or removes that interface before the initial load, each navigation and each back step, keeping
 * it only while the target host matches the base URL's host. The header's share button opens a
 * bottom dialog whose entries pass url, share_title, share_text and the launcher bitmap to WeChat
 * helpers or ShareSDK platforms. ShareSDK reports results through the listener methods, which post
 * a Message so handleMessage can show a toast.
 */
package com.br.bravotec.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.Share_Leon;
import com.br.bravotec.view.ProgressWebView;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class CKQActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	// 以下是分享需要的设置：
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	private String share_image, share_title, share_url, share_text;
	private HashMap<String, String> accountInfo;
	Intent intent;
	/**
	 * Shared developer-info map passed to ShareSDK.setPlatformDevInfo. Entries put by one share
	 * method stay for the next, so the SMS share registers whatever keys an earlier QQ or QZone
	 * share left.
	 */
	private HashMap<String, Object> map;
	private Bitmap bitmap;
	private ProgressDialog pb;
	private Dialog dialog;
	private ImageView head_img_left;
	/**
	 * This is the link that gets shared, not the one loaded; bindEvent may append a source marker
	 * to it.
	 */
	private String url = "";
	private String phone = "";
	private ProgressWebView webView;
	private TextView head_tv_right;
	private TextView head_text_title, text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ckq);
		spConfig = SPConfig.getInstance(this);
		initView();

	};

	@Override
	protected void onResume() {
		super.onResume();
		// checkVersion runs on every resume, not only when the activity is created.
		checkVersion(this, false);
	}

	private SPConfig spConfig;

	private void initView() {

		ShareSDK.initSDK(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("创客圈");
		head_tv_right = (TextView) findViewById(R.id.ritht_tv);
		head_tv_right.setVisibility(View.VISIBLE);
		head_tv_right.setText("分享");
		head_tv_right.setOnClickListener(this);
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.GONE);
		map = new HashMap<String, Object>();
		share_title = getResources().getString(R.string.app_name);

		head_text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		head_tv_right.setTextColor(getResources().getColor(R.color.text_black_color));
		head_img_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		// The share text comes from the stored BNS_url configuration when one exists; otherwise it
		// is built from the platform name.
		if (spConfig.getBNS_url() != null) {
			share_text = spConfig.getBNS_url().getCkq_share_title();
		} else {
			share_text = ChangeStyleUtil.getPlatformData().getPlateformname() + "好项目大联盟，要创业找"
					+ ChangeStyleUtil.getPlatformData().getPlateformname() + "，汇聚百万创业者，大量互联网创业项目";
		}
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

		pb = new ProgressDialog(this);
		pb.setMessage("数据加载中，请稍后...");
		bindEvent();
	};

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void bindEvent() {
		webView = (ProgressWebView) findViewById(R.id.mywebview);

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSavePassword(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setDomStorageEnabled(true);
		// 2 is WebSettings.LOAD_NO_CACHE, so pages are fetched from the network each time.
		setting.setCacheMode(2);
		// 将当前对象以 WebViewJavascriptBridge 为名暴露给页面脚本
		webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		webView.setOnTouchListener(new View.OnTouchListener() {// 触摸时让 WebView 获取焦点

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						webView.requestFocus();
						return false;
					}
				});
		webView.setWebViewClient(new LeonWebViewClient());
		String get_url = WebSite.CKQ_Url;
		// Only the shared link gets the source=share suffix; the web view itself still loads
		// get_url unchanged.
		if (get_url.contains("share-host.example")) {
			url = get_url + "&source=share";
		} else {
			url = get_url;
		}
		webView.setVisibility(View.VISIBLE);
		webView.clearView();
		// The start page goes through the host check before loading, so the bridge added above
		// stays only if that page's host matches.
		updateBridge(get_url);
		webView.loadUrl(get_url);

	}

	/**
	 * Compares hosts case-insensitively. A null target, or either URL without a host, gives false,
	 * and so does a target on a different host from CKQ_Url; in each case the bridge is removed.
	 */
	private boolean isBridgeHost(String target) {
		if (target == null) {
			return false;
		}
		String host = Uri.parse(target).getHost();
		String baseHost = Uri.parse(WebSite.CKQ_Url).getHost();
		return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
	}

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void updateBridge(String target) {
		if (isBridgeHost(target)) {
			webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		} else {
			webView.removeJavascriptInterface("WebViewJavascriptBridge");
		}
	}

	private class LeonWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Navigation is handled here and true is returned, so every link passes through
			// updateBridge before the new page loads; a null url is ignored.
			if (null != url) {

				updateBridge(url);
				view.loadUrl(url);
			}
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_qq:
			share_QQFriend();
			// Each share entry dismisses the dialog after dispatching; dialog is assigned in
			// showShareDialog, the only place these entries get this listener.
			dialog.dismiss();
			break;
		case R.id.addregisterweixin:// 微信好友
			// The two WeChat cases differ only in the final argument passed to ShareToWx_web.
			Share_Leon.getInstance().ShareToWx_web(this, url, R.drawable.ic_launcher, share_title, share_text, 0);
			dialog.dismiss();
			break;
		case R.id.addregistersms:
			share_ShortMessage();
			dialog.dismiss();
			break;

		case R.id.addregisterfriend:// 微信朋友圈
			Share_Leon.getInstance().ShareToWx_web(this, url, R.drawable.ic_launcher, share_title, share_text, 1);
			dialog.dismiss();
			break;

		case R.id.layout_QQ_zone:
			share_Qzone();
			dialog.dismiss();
			break;

		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.ritht_tv:
			showShareDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Qzone分享
	 **/
	private void share_Qzone() {

		// Every share method here sets the platform dev info first and then calls initSDK with the
		// app key.
		map.put("AppId", ChangeStyleUtil.getPlatformData().getQqshareappid());
		map.put("AppKey", ChangeStyleUtil.getPlatformData().getQqshareappkey());
		map.put("ShareByAppClient", "true");
		map.put("Enable", "true");
		map.put("BypassApproval", "false");
		ShareSDK.setPlatformDevInfo(QZone.NAME, map);

		ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey()); // AppKey;

		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);

		sp.setTitle(share_title);

		sp.setText(share_text);

		sp.setTitleUrl(url); // 标题的超链接
		sp.setImageData(bitmap);

		sp.setSite(ChangeStyleUtil.getPlatformData().getPlateformname());// 分享此平台的应用名称

		Platform QZONE = ShareSDK.getPlatform(this, QZone.NAME);
		QZONE.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		QZONE.share(sp);

	}

	/** 短信分享 */
	private void share_ShortMessage() {

		ShareSDK.setPlatformDevInfo(ShortMessage.NAME, map);
		ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey());

		cn.sharesdk.system.text.ShortMessage.ShareParams params = new cn.sharesdk.system.text.ShortMessage.ShareParams();
		// The recipient is left empty, and the link is appended straight after the share text with
		// no space between.
		params.setAddress("");
		params.setText(share_text + url);

		Platform QZONE = ShareSDK.getPlatform(this, ShortMessage.NAME);
		QZONE.setPlatformActionListener(this); // 设置分享事件回调
		// 执行分享
		QZONE.share(params);

	}

	/** QQ好友分享 */
	private void share_QQFriend() {
		// Unlike the other share methods, this one fetches the QQ platform object before its dev
		// info and SDK key are set.
		Platform qq = ShareSDK.getPlatform(this, QQ.NAME);

		// 设置分享参数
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

		// An empty image path is set, and the bitmap is supplied as image data instead.
		sp.setImagePath("");
		sp.setImageData(bitmap);
		qq.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qq.share(sp);

	}

	/**
	 * A new dialog is created on every tap of the share button and replaces the previous
	 * reference. Its view shows the message entry and hides the goods text and the about-goods
	 * row.
	 */
	private void showShareDialog() {
		dialog = new Dialog(CKQActivity.this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(CKQActivity.this).inflate(R.layout.addpopwindow_new, null);
		view.findViewById(R.id.addregistersms).setOnClickListener(this);
		view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
		view.findViewById(R.id.layout_QQ_zone).setOnClickListener(this);
		view.findViewById(R.id.layout_message).setVisibility(View.VISIBLE);
		view.findViewById(R.id.layout_qq).setOnClickListener(this);
		view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
		goods_tv.setVisibility(View.GONE);
		LinearLayout about_good_ll = (LinearLayout) view.findViewById(R.id.about_good_ll);
		about_good_ll.setVisibility(View.GONE);
		window.setContentView(view);
		// The dialog spans the full width, takes its content's height and is pinned to the bottom
		// of the screen.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * Builds a prompt whose confirm opens LoginActivity and whose cancel does nothing; the alert
	 * text becomes the dialog content.
	 */
	void ShowLoginDialog(String alert) {
		DialogUtil dialog = new DialogUtil(CKQActivity.this, "提示", 2,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						startIntent(CKQActivity.this, LoginActivity.class);
					}

					@Override
					public void cancle() {

					}
				});
		TextView text_login = new TextView(CKQActivity.this);
		text_login.setText(alert);
		dialog.setContent(text_login);
	}

	/**
	 * Maps a Platform action code to its constant name, or to UNKNOWN for any other code;
	 * handleMessage uses the result as its default toast text.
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

		}
			break;
		}
		return "UNKNOWN";
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isBack = false;
		// Back steps through web history first; only when there is none does the key go to the
		// normal activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键
			WebBackForwardList history = webView.copyBackForwardList();
			// The previous entry is looked up before goBack, so the bridge already matches the
			// page being returned to.
			WebHistoryItem previous = history.getItemAtIndex(history.getCurrentIndex() - 1);
			if (previous != null) {
				updateBridge(previous.getUrl());
			}
			webView.goBack(); // 后退
			isBack = true;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the outcome set by the listener methods below and arg2 the ShareSDK action.
		// For an arg1 outside 1 to 3, the action name is the only message.
		String toastMsg = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			toastMsg = "分享成功";
			Toast.makeText(CKQActivity.this, toastMsg, Toast.LENGTH_LONG).show();
			// After finish() the toast below the switch still runs, so success shows two toasts.
			// Failure also shows two: the raw Message text, then the failure text.
			finish();
		}
			break;
		case 2: {
			// 失败
			toastMsg = "分享失败";
			Toast.makeText(CKQActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
		}
			break;
		case 3: {
			// 取消
			toastMsg = "分享已取消";
		}
			break;
		}
		Toast.makeText(CKQActivity.this, toastMsg, Toast.LENGTH_LONG).show();
		return false;
	}

	public void onCancel(Platform palt, int action) {
		// Results are not handled here but forwarded through UIHandler to handleMessage, with 3
		// meaning cancel, 1 success and 2 error.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	public void onError(Platform palt, int action, Throwable t) {
		// The error is only printed, and unlike the other two callbacks no platform is attached to
		// the message.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onDestroy() {
		// ShareSDK is stopped before the superclass teardown runs.
		ShareSDK.logDemoEvent(2, null);
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

}
