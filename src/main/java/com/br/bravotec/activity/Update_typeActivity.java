/*
 * Shows the upgrade choices for one target level passed in the intent extras: the first option
 * opens UpdateSpreadActivity, and the second checks that the target level is above the user's
 * current level and that is_update is 1. For flag "0" the paid path follows: trial users are
 * stopped, and nextStep branches on the profile status. Only status "1" requests an order number,
 * whose success opens Order_PayActivity. Other flags open Update_List instead. The checks read the
 * stored user info from SPConfig, which must be present.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RegisterInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;

public class Update_typeActivity extends BaseActivity implements
		View.OnClickListener {

	// 头部View
	private TextView text_title;
	private ProgressDialog pb;// 加载中
	private String money;
	private SPConfig spConfig;
	private String is_examine;
	private int is_update;//为1时可升级
	private String lfid;
	private String level;
	private String flag;//升级类型，0为付费升级

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_type);

		spConfig = SPConfig.getInstance(Update_typeActivity.this);

		pb = new ProgressDialog(this);
		pb.setMessage(getResources().getString(R.string.get_order_sn));
		pb.setCancelable(false);

		// Extras are read without null checks, so the caller must supply a bundle. money falls
		// back to "100000" when missing, and flag must be present for the equals calls.
		money=getIntent().getExtras().getString("money", "100000");
		lfid = getIntent().getExtras().getString("lfid");
		level = getIntent().getExtras().getString("level");
		flag = getIntent().getExtras().getString("flag");
		is_update = getIntent().getExtras().getInt("is_update");

		text_title = (TextView) findViewById(R.id.head_text_middle);
		// The price and target name are filled only for paid upgrades; otherwise the layout's own
		// text stays.
		if (flag.equals("0")) {
			TextView text_name = (TextView) findViewById(R.id.activity_update_text_goto);
			TextView text_money = (TextView) findViewById(R.id.activity_update_text_money);
			text_money.setText("￥"+money);
			text_name.setText("升级到"	+ getIntent().getExtras().getString("level_name"));
		}
		text_title.setText("升级");
		
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));

		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.activity_update_rela_type_one).setOnClickListener(this);
		findViewById(R.id.activity_update_rela_type_two).setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_update_rela_type_one:
			startIntent(Update_typeActivity.this, UpdateSpreadActivity.class);

			break;
		case R.id.activity_update_rela_type_two:
			
			// Both levels are numeric strings compared as ints. For example, target "3" over
			// current "2" with is_update 1 passes, while equal levels or is_update 0 fall to
			// ShowDialog; a non-numeric level makes parseInt throw.
			if (Integer.parseInt(level) > Integer.parseInt(spConfig
					.getUserInfo().getProfile().getLevel().getLevel())
					&& is_update == 1) {

				if (flag.equals("0")) {
					// A taste status of "1" blocks the paid path before any status or order check
					// runs.
					if (spConfig.getUserInfo().getProfile().getTaste_status()
							.equals("1")) {
						ShowDialogTaset("您现在为体验用户，无法付费升级");
					} else {
						nextStep();
					}
				} else {
					startIntent(Update_typeActivity.this, Update_List.class);
				}
				

			} else {
				ShowDialog();
			}

			break;

		// 逻辑返回
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		
		}
	}

	/**
	 * nextStep(获取订单号)
	 */
	private void nextStep() {
	
		// The status string selects one of five outcomes; any unlisted value, including an empty
		// string, gets the complete-data message.
		is_examine =spConfig.getUserInfo().getProfile().getStatus();

		if (is_examine.equals("2")) {

			DialogUtil dialogUtil = new DialogUtil(this, "提示", 1,
					new DialogUtil.OnCancleAndConfirmListener() {

						@Override
						public void confirm() {
							Intent toBindTheBankCardActivity ;
							// An info value of 1 sends the user to the ID card and bank screen,
							// and any other value to the data screen.
							if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() ==1) {
								toBindTheBankCardActivity =new Intent(Update_typeActivity.this, IDCardAndBankActivityNew.class);
							} else {
								toBindTheBankCardActivity =new Intent(Update_typeActivity.this, MyDataNewActivity.class);
							}
							startActivity(toBindTheBankCardActivity);
							

						
						}

						@Override
						public void cancle() {

						}
					});
			TextView content = new TextView(Update_typeActivity.this);
			content.setText("请完善资料");
			dialogUtil.setContent(content);
		} else if (is_examine.equals("0")) {

			DialogUtil dialogUtil = new DialogUtil(this, "提示", 1,
					new DialogUtil.OnCancleAndConfirmListener() {

						@Override
						public void confirm() {

						}

						@Override
						public void cancle() {

						}
					});
			TextView content = new TextView(Update_typeActivity.this);
			content.setText("还在审核中，请等待");
			dialogUtil.setContent(content);
		} else if (is_examine.equals("1")) {
			// The progress dialog shown here is dismissed by getOrderSn's success and failure
			// callbacks.
			pb.show();
			getOrderSn();
		} else if (is_examine.equals("3")) {
			ShowDialogTaset("未通过实名认证，不能进行付费升级");
		} else {
			ShowDialogTaset("请完善资料,再进行付费升级");

		}
	}

	/************************************* 获取订单号(请求) ***********************************************/
	void getOrderSn() {

		// Only lfid is sent, and the response result is cast to String and used as the order
		// number.
		RegisterInfo params = new RegisterInfo();
		params.setLfid(lfid);

		RequestParam param = new RequestParam(WebSite.User_UpdateUrl, params,
				Update_typeActivity.this, 6, AppConfig.PFID);

		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {

				pb.dismiss();

				String sn = (String) result;

				Bundle bundle = new Bundle();
				bundle.putString("sn", sn);
				bundle.putString("money", money);
				bundle.putString("type_name", "付费升级");

				// The order type and label go to Order_PayActivity together with the sn and the
				// money taken from the extras.
				bundle.putString("order_type", "3");

				startIntentPost(Update_typeActivity.this, Order_PayActivity.class, bundle);

			}

			@Override
			public void onFailure(String message) {

				// On failure the returned message is toasted and the dialog closed, leaving the
				// user on this screen.
				ShowToast(Update_typeActivity.this, message);

				pb.dismiss();

			}
		});
	}


	/**
	* 显示提示dialog
	*/
	void ShowDialogTaset(String str) {
		// Both callbacks are empty, so the dialog only shows str and closes.
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 1,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
					}

					@Override
					public void cancle() {
					}
				});
		TextView content = new TextView(Update_typeActivity.this);
		content.setText(str);
		dialogUtil.setContent(content);
	}
	
	
	/**
	* 显示无法升级提示dialog
	*/
	void ShowDialog() {
		// Uses the same empty-callback dialog with a fixed message, shown when the level or
		// is_update check fails.
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 1,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
					}

					@Override
					public void cancle() {
					}
				});
		TextView content = new TextView(Update_typeActivity.this);
		content.setText("无法升级到该级别！");
		dialogUtil.setContent(content);
	}

}
