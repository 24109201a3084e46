/*
 * Shows how complete each section of the user's profile is, read from the cached user info in
 * SPConfig, and opens the matching screen when a row is tapped. onCreate shows the alipay row only
 * when alipay data exists and its show flag is "1". onResume stores the account status in state
 * and refreshes every status label through setStatus. Each click then uses state, user_type and
 * the image status to decide whether to show a "pending review" toast or which screen to open, and
 * with which extras. Both state and user_type are first set in onResume, which runs before any
 * click can arrive.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;

public class My_Info_ListActivity extends BaseActivity implements
		View.OnClickListener {

	private SPConfig spConfig;
	private RelativeLayout actvity_info_rela_alipay;
	private RelativeLayout alipay_account;
	private TextView text_statue_alipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_list);
		spConfig = SPConfig.getInstance(this);
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("我的资料");
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);

		text_statue_one = (TextView) findViewById(R.id.activity_info_text_satue_one);
		text_statue_two = (TextView) findViewById(R.id.activity_info_text_satue_two);
		text_statue_three = (TextView) findViewById(R.id.activity_info_text_satue_three);
		text_statue_four = (TextView) findViewById(R.id.activity_info_text_satue_four);

		actvity_info_rela_alipay = (RelativeLayout) findViewById(R.id.actvity_info_rela_alipay);
		actvity_info_rela_alipay.setOnClickListener(this);
		text_statue_alipay = (TextView) findViewById(R.id.activity_info_text_satue_alipay);
		if (spConfig.getUserInfo().getProfile().getAlipay_data() == null) {
			actvity_info_rela_alipay.setVisibility(View.GONE);
		} else {
			if (spConfig.getUserInfo().getProfile().getAlipay_data()
					.getShow_alipay_in().equals("1")) {
				actvity_info_rela_alipay.setVisibility(View.VISIBLE);
				setAliStatus();
			} else {
				actvity_info_rela_alipay.setVisibility(View.GONE);
			}
		}

		findViewById(R.id.actvity_info_rela_bank).setOnClickListener(this);
		findViewById(R.id.actvity_info_rela_photo).setOnClickListener(this);
		findViewById(R.id.actvity_info_rela_merchant).setOnClickListener(this);
		findViewById(R.id.actvity_info_rela_promise).setOnClickListener(this);

		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}
	private String state;
	/**
	 * Turns the alipay app status into a label: "3" gives 不通过, "1" 已开通, "2" 未完善, "0" 待导入, and
	 * anything else 未知. It is called only when alipay data is non-null.
	 */
	private void setAliStatus() {
		if (spConfig.getUserInfo().getProfile().getAlipay_data().getApp()
				.getStatus().equals("3")) {
			text_statue_alipay.setText("不通过");
		} else if (spConfig.getUserInfo().getProfile().getAlipay_data()
				.getApp().getStatus().equals("1")) {
			text_statue_alipay.setText("已开通");
		} else if (spConfig.getUserInfo().getProfile().getAlipay_data()
				.getApp().getStatus().equals("2")) {
			text_statue_alipay.setText("未完善");
		} else if (spConfig.getUserInfo().getProfile().getAlipay_data()
				.getApp().getStatus().equals("0")) {
			text_statue_alipay.setText("待导入");
		} else {
			text_statue_alipay.setText("未知");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		state = spConfig.getUserInfo().getProfile().getStatus();
		setStatus();
	}

	private String user_type;

	private void setStatus() {
		user_type = spConfig.getUserInfo().getProfile().getUser_type();

		// Label one follows the info status: 1 gives 已完善, 2 gives 审核中, and any other value gives
		// 未完善.
		if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1) {
			text_statue_one.setText("已完善");
		} else if (spConfig.getUserInfo().getProfile().getStatus_data()
				.getInfo() == 2) {
			text_statue_one.setText("审核中");
		} else {
			text_statue_one.setText("未完善");
		}

		int img = spConfig.getUserInfo().getProfile().getStatus_data().getImg();
		Log.e("商户数据", user_type + "imag:" + img);
		// For type "2" the image status drives label three, and label two ends as 未完善 whatever img
		// is. For type "3" it is the reverse: img drives label two and label three ends as 已完善.
		// Type "1" sets both labels from img. Any other type leaves labels two and three
		// unchanged.
		if (user_type.equals("2")) {
			if (img == 0) {
				text_statue_three.setText("未完善");
			} else if (img == 2) {
				text_statue_two.setText("审核中");
				text_statue_three.setText("审核中");
			} else {
				text_statue_three.setText("已完善");
			}
			text_statue_two.setText("未完善");
		} else if (user_type.equals("3")) {
			if (img == 0) {
				text_statue_two.setText("未完善");
			} else if (img == 2) {
				text_statue_two.setText("审核中");
				text_statue_three.setText("审核中");
			} else {
				text_statue_two.setText("已完善");
			}
			text_statue_three.setText("已完善");
		} else if (user_type.equals("1")) {
			if (img == 0) {
				text_statue_two.setText("未完善");
				text_statue_three.setText("未完善");
			} else if (img == 2) {
				text_statue_two.setText("审核中");
				text_statue_three.setText("审核中");
			} else {
				text_statue_three.setText("已完善");
				text_statue_two.setText("已完善");
			}

		}
		// An account status of "0" overrides the image-based labels and marks both labels as 审核中.
		if (state.equals("0")) {
			text_statue_two.setText("审核中");
			text_statue_three.setText("审核中");
		}

		// 风险协议
		if (spConfig.getUserInfo().getProfile().getStatus_data()
				.getRisk_pact() == 1) {
			text_statue_four.setText("已完善");
		} else {
			text_statue_four.setText("未完善");
		}

		// Without alipay data the alipay label is left as it is. The mapping below matches
		// setAliStatus.
		if (spConfig.getUserInfo().getProfile().getAlipay_data() == null) {
			return;
		}
		if (spConfig.getUserInfo().getProfile().getAlipay_data().getApp()
				.getStatus().equals("3")) {
			text_statue_alipay.setText("不通过");
		} else if (spConfig.getUserInfo().getProfile().getAlipay_data()
				.getApp().getStatus().equals("1")) {
			text_statue_alipay.setText("已开通");
		} else if (spConfig.getUserInfo().getProfile().getAlipay_data()
				.getApp().getStatus().equals("2")) {
			text_statue_alipay.setText("未完善");
		}
		// 待导入
		else if (spConfig.getUserInfo().getProfile().getAlipay_data()
				.getApp().getStatus().equals("0")) {
			text_statue_alipay.setText("待导入");
		} else {
			text_statue_alipay.setText("未知");
		}

	}

	private TextView text_statue_one;
	private TextView text_statue_two;
	private TextView text_statue_three;
	private TextView text_statue_four;

	@Override
	public void onClick(View v) {
		// Read on every click. Only the bank row uses it.
		int info = spConfig.getUserInfo().getProfile().getStatus_data()
				.getInfo();

		switch (v.getId()) {
		case R.id.actvity_info_rela_bank:
			// Info 1 or 2 opens MyInfoActivity and 0 opens MyDataNewActivity. Any other value does
			// nothing.
			if (info == 1) {
				// 已完善
				startIntent(this, MyInfoActivity.class);
			}

			if (info == 2) {
				// 审核中
				startIntent(this, MyInfoActivity.class);
			}
			if (info == 0) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_single", true);
				startIntentPost(this,
						MyDataNewActivity.class,
						bundle);
			}

			break;

		case R.id.actvity_info_rela_photo:

			// While the account status is "0", neither the photo row nor the merchant row opens
			// anything.
			if (state.equals("0")) {
				ShowToast(this, "用户当前为待审核状态，请耐心等待审核结果");
				return;
			}

			spConfig.getUserInfo().getProfile().getStatus_data().getImg();

			Bundle bundle = new Bundle();
			// Type "2" sends upload type "3" with is_ok false whether img is 1 or 0, and img 2
			// only shows the pending toast. Type "3" also sends "3", with is_ok true only when img
			// is 1. Type "1" sends "1".
			if (this.user_type.equals("2")) {

				if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 1) {
					// 已完善
					bundle.putBoolean("is_ok", false);
					bundle.putString("upload_user_type", "3");
					bundle.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle);
				} else if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 2) {
					ShowToast(this, "用户当前为待审核状态，请耐心等待审核结果");
				} else {
					// 未完善
					bundle.putBoolean("is_ok", false);
					bundle.putString("upload_user_type", "3");
					bundle.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle);
				}


			} else if (this.user_type.equals("3")) {
				if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 1) {
					// 已完善
					bundle.putBoolean("is_ok", true);
					bundle.putString("upload_user_type", "3");
					bundle.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle);
				} else if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 2) {
					ShowToast(this, "用户当前为待审核状态，请耐心等待审核结果");
				} else {
					// 未完善
					bundle.putBoolean("is_ok", false);
					bundle.putBoolean("is_single", true);
					bundle.putString("upload_user_type", "3");
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle);
				}
			} else if (this.user_type.equals("1")) {

				if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 1) {
					// 已完善
					bundle.putBoolean("is_ok", true);
					bundle.putString("upload_user_type", "1");
					bundle.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle);
				} else if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 2) {
					// 审核中
					ShowToast(this, "用户当前为待审核状态，请耐心等待审核结果");
				} else {
					// 未完善
					bundle.putBoolean("is_ok", false);
					bundle.putBoolean("is_single", true);
					bundle.putString("upload_user_type", "1");
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle);
				}
			} else {
				ShowToast(this, "用户当前为待审核状态，请耐心等待审核结果");
			}
			break;

		case R.id.actvity_info_rela_merchant:
			if (state.equals("0")) {
				ShowToast(this, "用户当前为待审核状态，请耐心等待审核结果");
				return;
			}
			int img = spConfig.getUserInfo().getProfile().getStatus_data()
					.getImg();
			Bundle bundle2 = new Bundle();
			// The merchant row passes upload type "2" for every user type, since type "2" passes
			// its own user_type. For type "3" every img value, including 2, opens the photo screen
			// with is_ok true.
			if (this.user_type.equals("2")) {

				if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 1) {
					// 已完善
					bundle2.putBoolean("is_ok", true);
					bundle2.putString("upload_user_type", this.user_type);
					bundle2.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle2);
				} else if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 2) {
					// 审核中
					ShowToast(this, "用户当前为待审核状态，请耐心等待审核结果");
				} else {
					// 未完善
					bundle2.putBoolean("is_ok", false);
					bundle2.putString("upload_user_type", this.user_type);
					bundle2.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle2);
				}

			} else if (this.user_type.equals("3")) {
				if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 1) {
					// 已完善
					bundle2.putBoolean("is_ok", true);
					bundle2.putString("upload_user_type", "2");
					bundle2.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle2);
				} else {
					bundle2.putBoolean("is_ok", true);
					bundle2.putString("upload_user_type", "2");
					bundle2.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle2);
				}
			} else if (this.user_type.equals("1")) {
				if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 1) {
					// 已完善
					bundle2.putBoolean("is_ok", true);
					bundle2.putString("upload_user_type", "2");
					bundle2.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle2);
				} else if (spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 2) {
					// 审核中
					ShowToast(this, "用户当前为待审核状态，请耐心等待审核结果");
				} else {
					// 未完善
					bundle2.putBoolean("is_ok", false);
					bundle2.putString("upload_user_type", "2");
					bundle2.putBoolean("is_single", true);
					startIntentPost(this,
							IDCardAndBankTakePhotoActivity.class, bundle2);
				}
			} else {
				ShowToast(this, "用户当前为待审核状态，请耐心等待审核结果");
			}
			break;

		case R.id.actvity_info_rela_alipay:
			// The row is visible only when alipay data exists, so this chain is reached only with
			// that data present. Status "1" or "0" opens AlipayData2Activity, "2" or "3" opens
			// AlipayDataActivity, and other values do nothing.
			String status = spConfig.getUserInfo().getProfile().getAlipay_data().getApp()
					.getStatus();
			if (status.equals("1") || status.equals("0")) {
				startIntent(My_Info_ListActivity.this, AlipayData2Activity.class);
			} else if (status.equals("2") || status.equals("3")) {
				startIntent(My_Info_ListActivity.this, AlipayDataActivity.class);
			}

			break;
		case R.id.actvity_info_rela_promise:
			Bundle bundle3 = new Bundle();
			// is_ok is true only when the risk pact status is exactly 1.
			bundle3.putBoolean("is_ok", spConfig.getUserInfo().getProfile().getStatus_data().getRisk_pact() == 1);
			bundle3.putBoolean("is_single", true);
			startIntentPost(this, PromiseActivity.class, bundle3);
			break;
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onResume follows onRestart and also calls setStatus, so when alipay data is present the
		// labels are refreshed twice on return to this screen.
		if (spConfig != null
				&& spConfig.getUserInfo().getProfile().getAlipay_data() != null) {
			setStatus();
		}
	}

}
