/*
 * Settings screen: once the layout is inflated, every row is wired to one click handler and the
 * stored version name is shown. Each row then opens one of four things: another activity, a
 * web-view activity given a url and title bundle, a version check wrapped in a progress dialog, or
 * an exit confirmation. SPConfig supplies both the version label and the user's mobile number for
 * the invite link.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.util.DialogUtil;

/*
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private ImageView head_img_left;
	private TextView text_v, head_text_title;

	private SPConfig spConfig;
	private DialogUtil dialogUtil;

	/**
	 * Non-cancelable progress dialog built once in onCreate and reused for every version check.
	 */
	private ProgressDialog pbDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_activity);
		mContext = this;
		initview();
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("正在检查更新,请稍候...");
		pbDialog.setCancelable(false);
		// Assigned only after initview has run, so the field is still null during initview, which
		// fetches its own SPConfig instance instead.
		spConfig = SPConfig.getInstance(this);
	}

	private void initview() {
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		text_v = (TextView) findViewById(R.id.textv_banben);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(R.string.setactivity));
		findViewById(R.id.personal_data_ll).setOnClickListener(this);
		findViewById(R.id.message_center_ll).setOnClickListener(this);
		findViewById(R.id.trading_rate_ll).setOnClickListener(this);
		findViewById(R.id.upgrade_ll).setOnClickListener(this);
		findViewById(R.id.feedback_ll).setOnClickListener(this);
		findViewById(R.id.contract_ll).setOnClickListener(this);
		findViewById(R.id.lock_up_agreement_ll).setOnClickListener(this);
		findViewById(R.id.exict_ll).setOnClickListener(this);
		findViewById(R.id.setting_linear_checkv).setOnClickListener(this);
		findViewById(R.id.register_agreement_ll).setOnClickListener(this);
		findViewById(R.id.personal_ma_ll).setOnClickListener(this);
		// The label is "v" plus the versionname entry of the stored version map, e.g. a stored
		// 1.2.0 shows as v1.2.0; the cast requires that entry to be a String.
		text_v.setText("v"
				+ (String) SPConfig.getInstance(this).getVersionNameInfo()
						.get("versionname"));

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; ids not listed reach default and do nothing.
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.personal_ma_ll:
			// Invite QR page: the url is the server host, the invite path and the logged-in user's
			// mobile, so stored user info with a profile must exist; source 1 is passed on to
			// QRImageActivity unchanged.
			Bundle bundle2 = new Bundle();
			bundle2.putString("url",
					AppConfig.SERVER_HOST + "wap.php/reg/index/invite_mobile/"
							+ spConfig.getUserInfo().getProfile().getMobile());
			bundle2.putString("title", "二维码邀请注册");
			bundle2.putInt("source", 1);
			startIntentPost(this, QRImageActivity.class, bundle2);

			break;
		case R.id.message_center_ll:
			startIntent(this, MessageCenterActivity.class);
			break;
		case R.id.trading_rate_ll:
			startIntent(this, TradingRateActivity.class);
			break;
		case R.id.upgrade_ll:

			startIntent(this, UpgradeActivity.class);
			break;
		case R.id.feedback_ll:
			startIntent(this, FeedbackActivity.class);
			break;
		case R.id.contract_ll:
			// The contact and agreement rows share one pattern: a url and title bundle handed to
			// MyWeiViewActivity through startIntentPost.
			Bundle bundle_link = new Bundle();
			bundle_link.putString("url", Constant.link_url);
			bundle_link.putString("title", "联系我们");
			startIntentPost(this, MyWeiViewActivity.class, bundle_link);

			break;
		case R.id.setting_linear_checkv:
			pbDialog.show();
			checkVersion(SettingActivity.this, true);
			pbDialog.dismiss();
			break;
		case R.id.lock_up_agreement_ll:
			Bundle bundle = new Bundle();
			bundle.putString("url", Constant.lock_url);
			bundle.putString("title", "禁售协议");
			startIntentPost(this, MyWeiViewActivity.class, bundle);
			break;
		case R.id.register_agreement_ll:
			Bundle bundle_re = new Bundle();
			bundle_re.putString("url", Constant.re_url);
			bundle_re.putString("title", "注册协议");
			startIntentPost(this, MyWeiViewActivity.class, bundle_re);
			break;
		// 退出程序。
		case R.id.exict_ll:
			dialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the exit confirmation through DialogUtil: confirm ends the whole process with
	 * System.exit(0), cancel does nothing, and a TextView asking for confirmation becomes the
	 * dialog body.
	 */
	private void dialog() {
		dialogUtil = new DialogUtil(this, "退出",
				2,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						System.exit(0);
					}

					@Override
					public void cancle() {

					}
				});
		TextView content = new TextView(this);
		content.setText("确定退出吗？");
		dialogUtil.setContent(content);
	}

}
