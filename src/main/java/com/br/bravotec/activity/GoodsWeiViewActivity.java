/*
 * Shows a page, given by the "url" extra and titled by the "title" extra, in a JavaScript-enabled
 * ProgressWebView and steers its navigations through a custom client. A link containing "uppay"
 * with "paydata" after its start is not loaded; instead the progress dialog opens and a background
 * task pulls out the tn parameter and starts UnionPay payment with UPPayAssistEx. When that task
 * returns, the dialog is closed and the result either brings up a plugin install prompt or closes
 * the activity. Other non-"uppay" links load in the same view, and the back key walks the page
 * history before leaving.
 */
package com.br.bravotec.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.util.log;
import com.br.bravotec.view.ProgressWebView;
import com.unionpay.UPPayAssistEx;

public class GoodsWeiViewActivity extends BaseActivity implements
		View.OnClickListener {

	Intent intent;
	private ProgressWebView webView;
	private TextView text_title;
	/**
	 * Shared between the web client, which shows it when a payment link is caught, and the payment
	 * task, which dismisses it in onPostExecute.
	 */
	ProgressDialog pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodswebview);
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
		}
	}

	private void bindEvent() {
		this.findViewById(R.id.head_img_left).setOnClickListener(this);
		this.text_title = ((TextView) findViewById(R.id.head_text_title));
		// Requires an extras bundle; a missing "title" leaves the title empty.
		this.text_title.setText(getIntent().getExtras().getString("title"));
		this.webView = ((ProgressWebView) findViewById(R.id.mywebview));
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// On API 17 and above the activity itself is exposed to page JavaScript under the name
		// WebViewJavascriptBridge; older versions get no bridge.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		}
		this.webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false after requesting focus lets the WebView still process the touch
				// itself.
				GoodsWeiViewActivity.this.webView.requestFocus();
				return false;
			}
		});
		this.webView.setWebViewClient(new LeonWebViewClient());
		intent = getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			// Without a "url" extra nothing is loaded and the view stays empty.
			if (b != null && b.containsKey("url")) {
				String url = b.getString("url");
				this.webView.setVisibility(View.VISIBLE);
				this.webView.clearView();
				this.webView.loadUrl(url);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history while possible and falls through to the default
		// behaviour only at the first page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Compared with the value startPay returns; any other value makes onPostExecute finish the
	 * activity.
	 */
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	class StartUPMP extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// 从链接中取出 tn 参数
			String split = "&tn=";
			// Takes the text between "&tn=" and the next "&". For "a?x=1&tn=123&paydata=z" the
			// first split gives "123&paydata=z" and the second gives "123". A link without "&tn="
			// has no second element, so spStr[1] throws.
			String[] spStr = ((String) params[0]).split(split);
			log.e("split=" + spStr[1]);
			String split1 = "&";
			String[] spStr1 = spStr[1].split(split1);

			String tn = spStr1[0];
			log.e("tn=" + tn);
			// Called on the background thread with the extracted tn and a fixed mode string; its
			// int result goes to onPostExecute on the main thread.
			int rett = UPPayAssistEx.startPay(GoodsWeiViewActivity.this, null,
					null, tn, "00");
			return rett;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pb.dismiss();
			// An upgrade-needed or not-installed result prompts for installation; any other result
			// closes the activity.
			if (result == PLUGIN_NEED_UPGRADE || result == PLUGIN_NOT_INSTALLED) {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							GoodsWeiViewActivity.this);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
					// The negative button carries the confirm label and starts plugin
					// installation, while the positive button carries the cancel label and only
					// dismisses.
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UPPayAssistEx
											.installUPPayPlugin(GoodsWeiViewActivity.this);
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
					// Any failure while building or showing the prompt is only logged, and the
					// activity stays open.
					Log.e("dd222222", e + "");
				}
			} else {
				finish();
			}
		}
	}

	private class LeonWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns true in every case, so the WebView never loads a link by itself. A null link
			// does nothing. A "uppay" link without "paydata" past index 0 is dropped. Any other
			// link is reloaded into the same view.
			if (url != null) {
				Log.e("v", url);
				if (url.contains("uppay")) {
					if (url.indexOf("paydata") > 0) {
						pb.show();
						new StartUPMP().execute(new String[] { url });
						return true;
					}
				} else {
					view.loadUrl(url);
				}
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

		/**
		 * Delegates to the default handling, which cancels the load.
		 */
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			// 默认实现会取消加载
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}
}
