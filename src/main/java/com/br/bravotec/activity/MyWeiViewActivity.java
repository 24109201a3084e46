/*
 * Hosts a web page inside a ProgressWebView: the launching intent supplies the page title and the
 * start URL. Every navigation is kept inside the same view, except page starts whose URL begins
 * with "mqqwpa" or "weixin", which are handed to another app through an ACTION_VIEW intent. The
 * back key walks the page history before it closes the screen. StartUPMP takes a link string,
 * pulls a transaction number out of its Base64 "paydata" part and starts UPPayAssistEx with it.
 * Its result either offers to install the payment plugin or closes the activity.
 */
package com.br.bravotec.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.util.log;
import com.br.bravotec.view.ProgressWebView;
import com.unionpay.UPPayAssistEx;

public class MyWeiViewActivity extends BaseActivity implements View.OnClickListener {

	Intent intent;
	ProgressDialog pb;
	private ProgressWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		pb = new ProgressDialog(this);
		pb.setMessage("订单提交中，请稍等...");

		bindEvent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}

	private TextView text_title;

	/**
	 * Expects the launching intent to carry extras with a "title" string, because getExtras() is
	 * used without a null check here. A page is loaded only when those extras also contain "url".
	 */
	private void bindEvent() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(getIntent().getExtras().getString("title"));
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));

		webView = (ProgressWebView) findViewById(R.id.mywebview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Applied only on API 17 and above, and it exposes this activity object to page
			// scripts under the name "WebViewJavascriptBridge".
			webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		}
		webView.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives the page focus on every touch. Returning false lets the WebView still
				// handle the event itself, so scrolling and taps keep working.
				webView.requestFocus();
				return false;
			}
		});
		webView.setWebViewClient(new LeonWebViewClient());
		intent = getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null && b.containsKey("url")) {
				String url = b.getString("url");
				webView.setVisibility(View.VISIBLE);
				webView.clearView();
				webView.loadUrl(url);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Walks back through the WebView history first, and only when there is no earlier page
		// does the default back handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These are compared with the code returned by UPPayAssistEx.startPay in onPostExecute: -1 and
	 * 2 lead to the install prompt, and any other value closes the screen.
	 */
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_VALID = 0;

	class StartUPMP extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			String split = "&paydata=";
			
			Log.e("parr", params[0]);
			// Takes the text after the first "&paydata=" as Base64. A link without that marker
			// leaves no element [1] and throws.
			String paydata = params[0].split(split)[1];
			byte[] result = Base64.decode(paydata, Base64.DEFAULT);
			String res = new String(result);
			Log.e("parr", params[0] + "=" + res);
			// 解码后的第一段形如 tn=交易流水号
			String split1 = ",";
			String[] spStr1 = res.split(split1);
			// Keeps the text before the first comma and drops the "tn=" prefix. For example,
			// decoded text "tn=123,x" gives tn "123".
			String tn = spStr1[0].substring("tn=".length());
			log.e("tn" + tn);

			// "00" 为银联正式环境
			int rett = UPPayAssistEx.startPay(MyWeiViewActivity.this, null, null, tn, "00");
			return rett;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pb.dismiss();

			if (result == PLUGIN_NEED_UPGRADE || result == PLUGIN_NOT_INSTALLED) {

				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(MyWeiViewActivity.this);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
					// The negative button carries the confirm label and starts the plugin install,
					// while the positive button only closes the dialog.
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(MyWeiViewActivity.this);
							dialog.dismiss();

						}
					});

					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog adlg = builder.create();
					adlg.show();
				} catch (Exception e) {
					Log.e("dd222222", "" + e);
				}

			} else {
				finish();
			}

		}

	}

	private class LeonWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				Log.e("v", url);
				// Loads the URL in this same view and returns true, so the system never opens an
				// outside browser. A null URL is consumed without loading anything.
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

			if (url.startsWith("mqqwpa")) {
				// Stops the WebView from loading a custom-scheme URL and passes it to whatever app
				// handles it. When no app can handle it, the ActivityNotFoundException is only
				// logged and the page stays as it was.
				view.stopLoading();
				Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(in);
				} catch (ActivityNotFoundException e) {
					Log.e("v", "" + e);
				}
			} else if (url.startsWith("weixin")) {
				view.stopLoading();
				Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(in);
				} catch (ActivityNotFoundException e) {
					Log.e("v", "" + e);
				}
			} else {
				super.onPageStarted(view, url, favicon);
			}

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书无效时取消加载
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	}

}
