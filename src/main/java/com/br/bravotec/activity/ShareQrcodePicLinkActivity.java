/*
 * Loads the QR-code picture page named by the intent's "url" extra into a WebView and offers to
 * share the same link to WeChat. The url field is set once in onCreate and read again by the share
 * dialog's callback, so both use the same address. The header's right text is the share button.
 * Every other registered click, here only the back arrow, closes the screen.
 */
package com.br.bravotec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Share_Leon;

/**
 * 二维码图片分享：显示调用方传入的邀请二维码图片链接(url)，并可分享到微信
 */
public class ShareQrcodePicLinkActivity extends BaseActivity implements View.OnClickListener {
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_share_qrcode);
		url = getIntent().getExtras().getString("url");
		((TextView) findViewById(R.id.head_text_middle)).setText("我的二维码");
		View img_left = findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		TextView text_right = (TextView) findViewById(R.id.head_text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("分享");
		text_right.setOnClickListener(this);
		ChangeStyleUtil.selectStyleMethod(this, 0, findViewById(R.id.head_top_bg));
		WebView webView = (WebView) findViewById(R.id.share_qr_webview);
		// Zoom controls, a wide viewport and overview mode together let a page wider than the
		// screen open zoomed out to fit, while still allowing pinch zoom.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_text_right:
			new AlertDialog.Builder(this).setTitle("分享到")
					.setItems(new String[]{"微信好友", "微信朋友圈"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which 0 为微信好友，1 为朋友圈
							Share_Leon.getInstance().ShareToWx_web(ShareQrcodePicLinkActivity.this, url,
									R.drawable.ic_launcher, getResources().getString(R.string.app_name),
									"扫描二维码，注册成为我的商户", which);
						}
					}).setNegativeButton("取消", null).show();
			break;
		default:
			finish();
			break;
		}
	}
}
