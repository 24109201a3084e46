/*
 * Shows a payment-collection page in a web view loaded from the intent's "url" extra, saves a crop
 * of the on-screen QR area as an image, and offers a bottom share sheet. SaveQR writes savepath
 * and cutheight, which the share rows of onClick and getImage(View, int) read later. The share and
 * cancel rows of onClick dismiss the dialog built by share(), so share() has to run before them.
 * The web view client consumes every navigation. A link containing "uppay" and "paydata" shows pb
 * and starts StartUPMP, which decodes a transaction number in the background, calls the UnionPay
 * plugin, then dismisses pb and either prompts an install or finishes the activity.
 */
package com.br.bravotec.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.util.log;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.PhotoUtils;
import com.br.bravotec.util.Share_Leon;
import com.br.bravotec.view.ProgressWebView;
import com.unionpay.UPPayAssistEx;

/**
 * Every clickable here (the header back and save buttons, the save label and the share sheet rows)
 * routes through onClick by view id.
 */
public class WX_QR_NEWActivity extends BaseActivity implements View.OnClickListener {
	private TextView text_right, text_title, text_name, text_money, text_waring,
			wxqr_save_pic;
	private ImageView img_qr;
	private ProgressWebView webView;
	private LinearLayout linear_qr;
	private View headerView;
	private SPConfig spConfig;
	private String url;
	private Intent intent;
	/**
	 * Path returned by the last SaveQR call. It is passed to the QQ and WeChat share calls and
	 * stays null until a save has happened.
	 */
	private String savepath;
	/**
	 * Built by share(). The share and cancel cases in onClick dismiss it, so they assume share()
	 * has already shown it.
	 */
	private Dialog dialog;
	/**
	 * Height of the QR layout, recorded by SaveQR. getImage(View, int) uses it as its crop height.
	 */
	private int cutheight;
	/**
	 * Shown when a pay link is intercepted, and dismissed in StartUPMP.onPostExecute.
	 */
	private ProgressDialog pb;

	/**
	 * Codes compared against the result of UPPayAssistEx.startPay. Only -1 and 2 lead to the
	 * install prompt; any other value finishes the activity.
	 */
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxqr_new);
		spConfig = SPConfig.getInstance(this);
		initView();
	}

	void initView() {
		headerView= findViewById(R.id.wx_head);
		linear_qr = (LinearLayout) findViewById(R.id.activity_wx_linear_qr);
		text_title = (TextView) findViewById(R.id.head_text_middle);
		wxqr_save_pic = (TextView) findViewById(R.id.wxqr_save_pic);

		text_title.setText("收款");

		text_right = (TextView) findViewById(R.id.head_text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("保存");
		text_right.setOnClickListener(this);

		// The right header button ends up hidden, so saving is reached through wxqr_save_pic; its
		// click listener still stays attached.
		text_right.setVisibility(View.GONE);

		wxqr_save_pic.setOnClickListener(this);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);

		webView = (ProgressWebView) findViewById(R.id.weixin_qr_webview);

		// js和android交互
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setSavePassword(true);

		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);// 打开本地缓存提供JS调用
		// Pages are always fetched from the network rather than from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts under the name WebViewJavascriptBridge, on API
			// 17 and up only.
			webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		}

		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Takes focus on each touch; returning false leaves the event to the web view's
				// own handling.
				webView.requestFocus();
				return false;

			}
		});

		// 调起银联支付时显示的进度框
		pb = new ProgressDialog(this);

		webView.setWebViewClient(new LeonWebViewClient());

		intent = getIntent();
		// A page is loaded only when the extras carry a "url" key; otherwise the web view stays
		// blank and url stays null.
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("url")) {
					url = b.getString("url");
					webView.setVisibility(View.VISIBLE);
					webView.clearView();
					webView.loadUrl(url);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the web view's history and leaves the activity only when there
		// is no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.wxqr_save_pic): {
			SaveQR();
		}
			;
			break;
		// The share rows send the page url together with savepath, which is null unless SaveQR has
		// run.
		case R.id.layout_qq:
			Share_Leon.getInstance().ShareToQQ_web(this, savepath, url, "QQ支付",
					"QQ二维码支付");
			dialog.dismiss();
			break;
		case R.id.addregisterweixin:
			// The only difference from the addregisterfriend case is the last argument, 0 here and
			// 1 there.
			Share_Leon.getInstance().ShareToWx_web(this, url, savepath, "微信支付",
					"微信二维码支付", 0);

			dialog.dismiss();

			;
			break;
		case R.id.addregistersms: {
			Share_Leon.getInstance().Share_SMS("微信支付", url);
			dialog.dismiss();

		}
			break;
		case R.id.addregisterfriend:
			Share_Leon.getInstance().ShareToWx_web(this, url, savepath, "微信支付",
					"微信二维码支付", 1);

			dialog.dismiss();

			break;
		case R.id.layout_QQ_zone:
			Share_Leon.getInstance().shareToQzone(this, url, "微信支付",
					"微信二维码支付".toString());

			dialog.dismiss();

			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case (R.id.head_img_left): {
			finish();
		}
		;
			break;
		case R.id.head_text_right:
			// 保存
			SaveQR();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存二维码
	 */
	void SaveQR() {
		View cut = findViewById(R.id.activity_wx_linear_qr);
		// Must be read before the capture, because getImage(View, int) crops to this height.
		cutheight = cut.getHeight();
		Log.e("view", "Height:" + cutheight);

		savepath = PhotoUtils.saveBitmapTofile(getImage(), this);

		ShowToast(this, "以保存" + savepath);
	}

	/** 
	 * 保存二维码并弹出分享对话框
	 */
	private void share() {
		// Saving first makes sure savepath is set before any share row can be tapped.
		SaveQR();

		dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();

		View view = LayoutInflater.from(this).inflate(R.layout.addpopwindow_new,
				null);
		view.findViewById(R.id.addregistersms).setOnClickListener(this);
		view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
		view.findViewById(R.id.layout_QQ_zone).setOnClickListener(this);

		view.findViewById(R.id.layout_message).setVisibility(View.VISIBLE);

		/* 加入QQ分享功能 与 微信朋友圈 */
		view.findViewById(R.id.layout_qq).setOnClickListener(this);
		view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);

		TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
		goods_tv.setVisibility(View.GONE);

		LinearLayout about_good_ll = (LinearLayout) view
				.findViewById(R.id.about_good_ll);
		about_good_ll.setVisibility(View.GONE);

		window.setContentView(view);

		/* 宽度全屏 */
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		/* 底部 */
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/** 生成屏幕截图分享图片 */
	private Bitmap getImage(View view, int showHeight) {
		// 打开图像缓存
		view.setDrawingCacheEnabled(true);

		// Lays the view out at window width by showHeight with EXACTLY specs, then copies the top
		// cutheight rows of its drawing cache. cutheight must not exceed the measured height, or
		// createBitmap throws.
		int height = showHeight;
		int width = BaseTools.getWindowsWidth(this);
		// 让该视图重新布局
		view.layout(0, 0, width, height);
		// Adjust the width and height of the picture
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.EXACTLY);
		view.measure(measuredWidth, measuredHeight);

		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Log.e("tag", "height:" + view.getMeasuredHeight());

		// 调用其绘图缓存
		Bitmap bmp = view.getDrawingCache();

		// 按二维码区域高度裁剪
		Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, view.getMeasuredWidth(),
				cutheight);
		return bitmap;
	}

	/**
	 * 截取当前屏幕中二维码区域的图片
	 */
	private Bitmap getImage() {
		// Captures the whole window through the decor view's drawing cache, then cuts out the
		// strip that starts below the header and is as tall as the QR layout.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b = view.getDrawingCache();

		/* 得到可见区域 */
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		/* 得到状态栏高度 */
		int statusBarHeight = frame.top;
		System.out.println(statusBarHeight);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int width = metrics.widthPixels;

		/* 获取linearlayout 高度 */
		int height = linear_qr.getHeight();

		/* 标题栏高度 */
		int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		// statusBarHeight cancels out of the sum below, so the crop starts at contentTop plus the
		// header height. For example, contentTop 0 and a 144 px header start the crop at row 144.
		int titleBarHeight = contentTop - statusBarHeight;

		int cutHeight = statusBarHeight + titleBarHeight
				+ headerView.getHeight();

		int bHeight = b.getHeight();
		log.i("bheight:" + bHeight);

		// Clamps the crop to the bitmap. With a bitmap 1920 tall, cutHeight 144 and a layout 1800
		// tall, height becomes 1776.
		if (cutHeight + height > bHeight) {
			height = bHeight - cutHeight;
		}

		// Width comes from the display metrics, so the crop spans the full screen width.
		Bitmap b1 = Bitmap.createBitmap(b, 0, cutHeight, width, height);
		view.destroyDrawingCache();
		return b1;
	}

	/**
	 * Runs off the UI thread. It takes the text after the first "&paydata=", Base64-decodes it,
	 * keeps the part before the first comma and drops its first three characters to form the
	 * transaction number. The URL must contain "&paydata=", or indexing [1] throws.
	 */
	class StartUPMP extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			String split = "&paydata=";
			Log.e("parr", params[0]);
			String paydata = params[0].split(split)[1];

			byte[] result = Base64.decode(paydata, Base64.DEFAULT);
			// 直接用byte[]生成字符串
			String res = new String(result);

			Log.e("parr", params[0] + "=" + res);

			String split1 = ",";
			String[] spStr1 = res.split(split1);
			String tn = spStr1[0].substring(3);
			log.e("tn" + tn);

			// The plugin's return code becomes the task result that onPostExecute inspects.
			int rett = UPPayAssistEx.startPay(WX_QR_NEWActivity.this, null, null, tn,
					"00");

			return rett;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Runs on the UI thread, so the progress dialog is closed here whatever the code is.
			pb.dismiss();

			// For codes -1 and 2 it offers an install prompt; for any other code it finishes the
			// activity.
			if (result == PLUGIN_NEED_UPGRADE || result == PLUGIN_NOT_INSTALLED) {

				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							WX_QR_NEWActivity.this);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

					// The negative button, labelled 确定, installs the plugin, while the positive
					// button, labelled 取消, only closes the prompt.
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(WX_QR_NEWActivity.this);
							dialog.dismiss();
						}
					});

					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					AlertDialog adlg = builder.create();
					adlg.show();
				} catch (Exception e) {
					Log.e("dd222222", "" + e);
				}
			} else
				finish();
		}
	}

	private class LeonWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returns true for every URL, so the web view never navigates by itself. "uppay" links
			// with "paydata" after position 0 start a payment, other "uppay" links are dropped,
			// and all remaining URLs are reloaded in this same view.
			if (url != null) {
				Log.e("v", url);

				if (url.contains("uppay")) {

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

		// 页面加载完成之后调用
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

		// 页面开始加载的时候调用
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		// webview SSL错误
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	}
}
