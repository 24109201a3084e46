/*
 * Shows a payment-collection page in a WebView loaded from the "url" intent extra, lets the user
 * save a snapshot of that page to a file, and shares the page link through ShareSDK platforms.
 * onCreate runs initView (web view setup and first load) and then initData (ShareSDK init and
 * share texts). Each share option first captures the web view into savepath and then fills
 * ShareParams and sends. ShareSDK results come back through onComplete, onError and onCancel,
 * which post a Message to handleMessage on the UI thread. Links containing "uppay" and "paydata"
 * go to StartUPMP, which extracts a transaction number off the main thread and starts the UnionPay
 * plugin.
 */
package com.br.bravotec.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.br.bravotec.util.log;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.PhotoUtils;
import com.br.bravotec.util.Share_Leon;
import com.br.bravotec.view.ProgressWebView;
import com.mob.tools.utils.UIHandler;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

public class WX_QR_NEW2Activity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	/**
	 * Compared in StartUPMP.onPostExecute with the value UPPayAssistEx.startPay returns; 2 or -1
	 * lead to the plugin install prompt.
	 */
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;

	private ProgressWebView webView;

	private TextView text_title, text_right,wxqr_save_pic;
	private Dialog dialog;
	private String url;
	private SPConfig spConfig;
	private String savepath;
	private Intent intent;
	private View headerView;
	/**
	 * One map is reused by every share method and entries are never removed, so keys put by an
	 * earlier share call stay in it for later calls.
	 */
	private HashMap<String, Object> map;
	private String share_title, share_text, share_url, share_image;
    /**
     * Height of the QR layout, recorded by SaveQR and SaveQR2 and used by getImage(View, int) as
     * the crop height.
     */
    private int cutheight;

	private LinearLayout linear_qr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxqr_new2);
		spConfig = SPConfig.getInstance(this);

		initView();
		initData();
	}

	private void initData() {
		ShareSDK.initSDK(this);
		this.share_title = "收款";
		this.share_text = "您的好友向您发起了一笔收款";
		map = new HashMap<String, Object>();
	}

	/**
	 * Builds the header, wires clicks, configures the web view and loads the url extra, so it must
	 * run before any click or web callback can use webView, pb or url.
	 */
	void initView() {
		headerView = findViewById(R.id.wx_head);
		linear_qr = (LinearLayout) findViewById(R.id.activity_wx_linear_qr);
		text_title = (TextView) findViewById(R.id.head_text_middle);
		wxqr_save_pic=(TextView) findViewById(R.id.wxqr_save_pic);
		text_title.setText("收款");
		text_right = (TextView) findViewById(R.id.head_text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("保存");
		text_right.setOnClickListener(this);
		wxqr_save_pic.setOnClickListener(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		// pb is created here, before the web view client is set, because shouldOverrideUrlLoading
		// shows it when a payment link arrives.
		pb = new ProgressDialog(this);
		webView = (ProgressWebView) findViewById(R.id.weixin_qr_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// On API 17 and later the activity itself is exposed to page scripts under the name
			// "WebViewJavascriptBridge".
			webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		}
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Requesting focus on every touch lets the page's input fields take the keyboard;
				// returning false keeps normal touch handling.
				webView.requestFocus(); // 获取焦点
				return false;
			}
		});
		// 设置WebViewClient处理接收错误或ssl请求
		webView.setWebViewClient(new LeonWebViewClient());
		intent = getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			// Without a "url" extra nothing is loaded and url stays null, which the share methods
			// then pass on as the link.
			if (b != null && b.containsKey("url")) {
				url = b.getString("url");
				webView.setVisibility(View.VISIBLE);
				webView.clearView();
				webView.loadUrl(url);
			}
		}
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		text_right.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg=(RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the web view's page history and only leaves the activity once there is
		// no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the share chooser; the other share ids below exist only in that dialog's view, so
		// dialog is set whenever they are clicked.
		case R.id.wxqr_save_pic:
			
			showShareDialog();
			
			break;
		case R.id.layout_qq:
			// 分享给qq好友
			SaveQR2();
			this.share_QQFriend();
			dialog.dismiss();
			break;
		case R.id.addregisterweixin:
			// 分享给微信好友
			SaveQR2();
			// The last argument selects the target: 0 here for a chat friend, 1 below for moments.
			Share_Leon.getInstance().ShareToWx_web(this, url,
					R.drawable.ic_launcher, share_title, share_text, 0);
			dialog.dismiss();
			break;
		case R.id.addregistersms:
			// 分享给手机短信好友
			SaveQR2();
			this.share_ShortMessage();
			dialog.dismiss();
			break;
		case R.id.addregisterfriend:
			// 分享给微信朋友圈
			SaveQR2();
			Share_Leon.getInstance().ShareToWx_web(this, url,
					R.drawable.ic_launcher, share_title, share_text, 1);
			dialog.dismiss();
			break;
		case R.id.layout_QQ_zone:
			// 分享给QQ空间
			SaveQR2();
			this.share_Qzone();
			dialog.dismiss();
			break;
		case R.id.btn_cancel:
			// 取消
			dialog.dismiss();
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.head_text_right:
			// The header "save" button is the only path that saves with a toast showing the file
			// path.
			SaveQR();
			break;
		default:
			break;
		}
	}

	// shareSDK分享给微信朋友圈
	private void share_CircleFriend() {
		Platform circle = ShareSDK.getPlatform(WX_QR_NEW2Activity.this,
				WechatMoments.NAME);
		map.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		map.put("Enable", "true");
		map.put("BypassApproval", "fasle");
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// Share type 4 is passed to every ShareSDK share method in this class.
		sp.setShareType(4);
		sp.setTitle(this.share_title);
		sp.setText(this.share_text);
		sp.setImagePath(savepath);
		sp.setUrl(this.url);
		circle.setPlatformActionListener(this);
		circle.share(sp);
	}

	// shareSDK分享给微信好友
	private void share_WxFriend() {
		Platform circle = ShareSDK.getPlatform(WX_QR_NEW2Activity.this,
				Wechat.NAME);
		map.put("Enable", "true");
		map.put("BypassApproval", "false");
		ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(this.share_title);
		sp.setText(this.share_text);
		sp.setImagePath(savepath);
		sp.setUrl(this.url);
		circle.setPlatformActionListener(this);
		circle.share(sp);
	}

	private void share_Qzone() {
		// The QQ app id and key come from ChangeStyleUtil's platform data rather than constants.
		map.put("AppId", ChangeStyleUtil.getPlatformData().getQqshareappid());
		map.put("AppKey", ChangeStyleUtil.getPlatformData().getQqshareappkey());
		map.put("ShareByAppClient", "true");
		map.put("Enable", "true");
		map.put("BypassApproval", "false");
		ShareSDK.setPlatformDevInfo(QZone.NAME, map);
		// The SDK is initialised again with the platform's share key after the dev info is set and
		// before the platform object is fetched and used.
		ShareSDK.initSDK(WX_QR_NEW2Activity.this,ChangeStyleUtil.getPlatformData().getShareappkey());
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(4);
		sp.setTitle(this.share_title);
		sp.setText(this.share_text);
		sp.setTitleUrl(this.url);
		sp.setImageUrl(savepath);
		sp.setImagePath("");
		sp.setSite("云付");
		Platform qzone = ShareSDK.getPlatform(WX_QR_NEW2Activity.this, QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);

	}

	// shareSDK分享给QQ好友
	private void share_QQFriend() {
		Platform circle = ShareSDK.getPlatform(WX_QR_NEW2Activity.this,
				QQ.NAME);
		map.put("AppId", ChangeStyleUtil.getPlatformData().getQqshareappid());
		map.put("AppKey", ChangeStyleUtil.getPlatformData().getQqshareappkey());
		map.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(QQ.NAME, map);
		ShareSDK.initSDK(WX_QR_NEW2Activity.this,ChangeStyleUtil.getPlatformData().getShareappkey());
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setShareType(4);
		sp.setTitle(this.share_title);
		sp.setTitleUrl(this.url);
		sp.setText(this.share_text);
		sp.setImageUrl(savepath);
		sp.setImagePath("");
		circle.setPlatformActionListener(this);
		circle.share(sp);

	}

	// shareSDK分享给手机短信
	private void share_ShortMessage() {
		
		ShareSDK.setPlatformDevInfo(ShortMessage.NAME, map);
		ShareSDK.initSDK(WX_QR_NEW2Activity.this,ChangeStyleUtil.getPlatformData().getShareappkey());
		cn.sharesdk.system.text.ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		sp.setAddress("");
		// The message body is the share text followed directly by the url, with no separator.
		sp.setText(this.share_text + this.url);
		Platform circle = ShareSDK.getPlatform(WX_QR_NEW2Activity.this,
				ShortMessage.NAME);
		circle.setPlatformActionListener(this);
		circle.share(sp);

	}

	// 保存二维码
	void SaveQR() {
		View cut = findViewById(R.id.activity_wx_linear_qr);
		// The layout height is read before capturing; it is 0 if the view has not been laid out
		// yet.
		cutheight = cut.getHeight();
		Log.e("view", "Height:" + cutheight);
		// The snapshot covers the whole web page content, not just the visible area; the file path
		// returned by PhotoUtils is what later shares use.
		savepath = PhotoUtils.saveBitmapTofile(captureWebView(webView), this);
		ShowToast(this, "已保存" + savepath);

	}

	// 保存二维码
	void SaveQR2() {
		View cut = findViewById(R.id.activity_wx_linear_qr);
		cutheight = cut.getHeight();
		Log.e("view", "Height:" + cutheight);
		savepath = PhotoUtils.saveBitmapTofile(captureWebView(webView), this);

	}

	/** 使用Picture截图WebView */
	private Bitmap captureWebView(WebView webView) {
		Picture snapShot = webView.capturePicture();
		Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
				snapShot.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		snapShot.draw(canvas);
		return bmp;
	}

	

	/** 分享点击按钮 */
	private void share() {
		// Saving before showing the dialog gives savepath a value even if the user picks an option
		// immediately.
		this.SaveQR();
		showShareDialog();
	}

	/** 弹出分享选择框 */
	private void showShareDialog() {
		dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.addpopwindow_new
				, null);

		LinearLayout layout_second = (LinearLayout) view
				.findViewById(R.id.layout_second);
		// The chooser layout is reused from elsewhere; the second row, goods text and goods block
		// are hidden and the message row is forced visible.
		layout_second.setVisibility(View.GONE);

		view.findViewById(R.id.addregistersms).setOnClickListener(this);
		view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
		view.findViewById(R.id.layout_QQ_zone).setOnClickListener(this);
		view.findViewById(R.id.layout_message).setVisibility(View.VISIBLE);
		view.findViewById(R.id.layout_qq).setOnClickListener(this);
		view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
		goods_tv.setVisibility(View.GONE);
		LinearLayout about_good_ll = (LinearLayout) view
				.findViewById(R.id.about_good_ll);
		about_good_ll.setVisibility(View.GONE);
		window.setContentView(view);
		// Full width and content height, pinned to the bottom of the screen, make the dialog act
		// as a bottom sheet.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT); // 设置窗口尺寸
		window.setGravity(Gravity.BOTTOM); // 设置显示位置
		dialog.show();
	}

	/**
	 * Forces the view to lay out at window width by showHeight, then crops the drawing cache from
	 * the top to cutheight rows, so cutheight must be set by SaveQR first and must not exceed the
	 * measured height.
	 */
	private Bitmap getImage(View view, int showHeight) {
		view.setDrawingCacheEnabled(true);
		int height = showHeight;
		int width = BaseTools.getWindowsWidth(this);
		view.layout(0, 0, width, height);
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.EXACTLY);
		view.measure(measuredWidth, measuredHeight);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		Log.e("tag", "height:" + view.getMeasuredHeight());

		Bitmap bmp = view.getDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, view.getMeasuredWidth(),
				cutheight);
		// Bitmap.createBitmap(b, x, y, width, height)的4,5参数表示
		// 你在源图上裁出的图形宽度和高度.
		return bitmap;
	}

	/**
	 * Crops the window snapshot to the QR area below the status bar, the title bar and the header
	 * view.
	 */
	private Bitmap getImage() {
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		System.out.println(statusBarHeight);
		// 获取屏幕长和高
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = this.linear_qr.getHeight(); // 需要截取的壁纸的实际高度
		// 获取titleBar高度，getDrawingCache获得的bitmap包括状态栏的高度和xxx标题栏的高度
		int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		// The content view's top includes the status bar, so subtracting it leaves only the title
		// bar height.
		int titleBarHeight = contentTop - statusBarHeight;
		// 去掉标题栏，状态栏和xxx标题栏的截屏数据
		int cutheight = statusBarHeight + titleBarHeight
				+ this.headerView.getHeight();
		
		int bHeight = b.getHeight();
		log.i("bheight:" + bHeight);
		// Clamps the crop to the bitmap: with status bar 50, title bar 0 and header 100, the
		// offset is 150; a 1800 px QR height on a 1920 px bitmap gives 150 + 1800 > 1920, so
		// height becomes 1770.
		if (cutheight + height > bHeight) {
			height = bHeight - cutheight;
		}
		Bitmap b1 = Bitmap.createBitmap(b, 0, cutheight, width, height);

		// The crop is taken before the cache is destroyed, since b refers to that cache.
		view.destroyDrawingCache();
		return b1;
	}

	/**
	 * Used by handleMessage for the default toast text when arg1 is not 1, 2 or 3.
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

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the outcome set by the listeners (1 complete, 2 error, 3 cancel) and arg2
		// the ShareSDK action.
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			text = "分享成功";
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
			// A successful share closes the activity; the toast at the end of the method is still
			// shown.
			finish();
			break;
		}
		case 2: {
			// 失败
			text = "分享失败";
			// On failure the raw Message is shown as well, followed by the failure text below.
			Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
			break;
		}
		case 3: {
			// 取消
			text = "分享已取消";
			break;
		}
		}
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		return false;
	}

	// 授权取消监听
	@Override
	public void onCancel(Platform palt, int action) {
		// Listener callbacks may arrive off the UI thread, so each one packs its outcome into a
		// Message and posts it via UIHandler to handleMessage.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	// 授权完成监听
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	// 授权失败监听
	@Override
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// Unlike the other two callbacks, no platform is put in obj here.
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onDestroy() {
		ShareSDK.logDemoEvent(2, null);
		// Stops the SDK started in initData when the activity goes away.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/**
	 * Takes the navigated URL, reads the Base64 text after "&paydata=", and uses its first
	 * comma-separated field minus the first three characters as the transaction number.
	 */
	class StartUPMP extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			String split = "&paydata=";
			Log.e("parr", params[0]);
			// Element [1] is the text right after the first "&paydata="; a URL lacking that exact
			// marker throws here.
			String paydata = params[0].split(split)[1];
			byte[] result = Base64.decode(paydata, Base64.DEFAULT);
			String res = new String(result);
			Log.e("parr", params[0] + "=" + res);
			String split1 = ",";
			String[] spStr1 = res.split(split1);
			// For a first field of six characters, tn is its last three.
			String tn = spStr1[0].substring(3);
			log.e("tn" + tn);
			// Runs in the background and returns the plugin status checked in onPostExecute; "00"
			// is the mode string passed to startPay.
			int rett = UPPayAssistEx.startPay(WX_QR_NEW2Activity.this, null, null,
					tn, "00");
			return rett;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Hides the progress dialog that shouldOverrideUrlLoading showed before starting this
			// task.
			WX_QR_NEW2Activity.this.pb.dismiss();
			if (result == PLUGIN_NEED_UPGRADE
					|| result == PLUGIN_NOT_INSTALLED) {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							WX_QR_NEW2Activity.this);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
					// The "确定" button is the negative one and starts the UnionPay plugin install;
					// "取消" only closes the prompt.
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UPPayAssistEx
											.installUPPayPlugin(WX_QR_NEW2Activity.this);
									dialog.dismiss();
								}
							});
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					AlertDialog adlg = builder.create();
					adlg.show();

				} catch (Exception e) {
					Log.e("dd222222", "" + e);
				}
			} else {
				// Any other plugin status closes the activity.
				finish();
			}
		}
	}

	private ProgressDialog pb;

	private class LeonWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				Log.e("v", url);
				if (url.contains("uppay")) {
					// indexOf must be above 0, so "paydata" at the very start of the string does
					// not count.
					if (url.indexOf("paydata") > 0) {
						pb.show();
						new StartUPMP().execute(url);
					}
				} else {
					view.loadUrl(url);
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {// 页面加载完成

			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {// 页面开始加载

			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {// 处理https请求

			super.onReceivedSslError(view, handler, error);
			// After the base call, the request is cancelled, so pages with certificate errors are
			// not loaded.
			handler.cancel();

		}

		@Override
		public void onLoadResource(WebView view, String url) {// 加载资源

			super.onLoadResource(view, url);

		}
	}
}
