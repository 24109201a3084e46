/*
 * Runs a card payment for one order: it loads the selectable banks, requests an SMS code with the
 * user's card and identity details, then submits the order with that code. onCreate fetches the
 * bank list for the order number read in initView, so initView must run first. A Timer ticks once
 * a second into a main-thread Handler that counts down the SMS button label. time, isget, timer
 * and timerTask are the shared state that the code request, the tick callback and the payment
 * error path reset together. A successful payment marks the stored profile as paid and opens the
 * success screen.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.PayBankInfo;
import com.br.bravotec.entity.PayBankItem;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.NetWorkUtil;
import com.br.bravotec.util.PopWindowUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OnePayActivity extends BaseActivity implements View.OnClickListener {

	private TextView pay_no, pay_type, pay_money, pay_bankName, pay_idCard,
			get_confirmation_tv;

	private ProgressDialog pbDialog;

	private EditText pay_bankCard, pay_bankCvv, pay_tel, pay_code, pay_bankTime;

	private String order_no, order_money;

	private TextView pay_user_name;

	private SPConfig spConfig;

	/**
	 * Replaced by the server's list; data holds the bank names at the same indexes, so a dropdown
	 * position maps to both.
	 */
	private ArrayList<PayBankItem> banklist = new ArrayList<PayBankItem>();

	private String bank_code;

	private PopupWindow popupWindow;
	private PopWindowUtil popWindowUtil;

	private String[] data;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Countdown in seconds for the SMS-code button, reset to 180 when it reaches 0 or a request fails.
	 */
	private int time = 180;
	/**
	 * True while a code request or its countdown is running, so further taps on the code button
	 * are ignored.
	 */
	private Boolean isget = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indentification);
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("获取银行列表中...");

		spConfig = SPConfig.getInstance(this);
		initView();
		getBankList();
	}

	void initView() {
		TextView text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("认证支付");

		pay_no = (TextView) findViewById(R.id.pay_text_no);
		pay_type = (TextView) findViewById(R.id.pay_text_type);
		pay_money = (TextView) findViewById(R.id.pay_text_money);
		pay_bankName = (TextView) findViewById(R.id.pay_text_bank_name);
		pay_user_name = (TextView) findViewById(R.id.pay_edit_name);
		pay_idCard = (TextView) findViewById(R.id.pay_edit_idcart);
		pay_bankCard = (EditText) findViewById(R.id.pay_edit_bank);

		pay_bankTime = (EditText) findViewById(R.id.pay_edit_time);
		pay_bankCvv = (EditText) findViewById(R.id.pay_edit_cvv);
		pay_tel = (EditText) findViewById(R.id.pay_edit_tel);
		pay_code = (EditText) findViewById(R.id.confirmation_et);
		get_confirmation_tv = (TextView) findViewById(R.id.confirmation_code_tv);

		// Both extras fall back to defaults: an empty order number and a money value of 0, shown
		// with the ￥ prefix.
		order_no = getIntent().getExtras().getString("sn", "");
		order_money = "￥ "
				+ getIntent().getExtras().getString("money", "0");

		pay_no.setText(order_no);
		pay_money.setText(order_money);
		pay_type.setText("认证支付");
		pay_user_name.setText(spConfig.getUserInfo().getProfile().getName());
		pay_idCard.setText(spConfig.getUserInfo().getProfile().getCard_no());

		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.pay_text_pay).setOnClickListener(this);
		findViewById(R.id.confirmation_code_tv).setOnClickListener(this);
		pay_bankName.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_img_left: // 退出
			finish();
			break;
		case R.id.pay_text_pay:// 支付
			PayOrder();
			break;
		case R.id.confirmation_code_tv:// 获取验证码
			if (!isget) {
				isget = true;
				getIdentifyingCode();
			}
			break;
		case R.id.pay_text_bank_name:
			popWindowUtil = new PopWindowUtil(this, data,
					new PopWindowUtil.ItemClickListener() {

						@Override
						public void onItemClick(int position) {
							pay_bankName.setText(data[position]);
							bank_code = banklist.get(position).getBankCode();
							popWindowUtil.dismiss();
						}
					});
			popupWindow = popWindowUtil.getmPopupWindow();
			// The dropdown matches the bank field's width, takes half the window height minus 50
			// px, and opens 5 px below the field.
			popupWindow.setWidth(pay_bankName.getWidth());
			popupWindow
					.setHeight(BaseTools.getWindowsHeigth(this) / 2 - 50);

			popupWindow.showAsDropDown(pay_bankName, 0, 5);
			break;
		}
	}

	// 银行列表
	private void getBankList() {
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("order_sn", order_no);
		GsonRequest<PayBankInfo> request = new GsonRequest<PayBankInfo>(
				Request.Method.POST, WebSite.SUMAPAY_URL, PayBankInfo.class,
				new Response.Listener<PayBankInfo>() {

					@Override
					public void onResponse(PayBankInfo info) {
						// On code 10000 with a list, the names are copied into data index by index
						// and the first bank is preselected.
						if (info.getResult().getCode() == 10000) {
							banklist = info.getData().getCredit().getBankList();
							if (banklist != null) {
								data = new String[banklist.size()];
								for (int i = 0; i < banklist.size(); i++) {
									data[i] = banklist.get(i).getBankName();
								}
								pay_bankName.setText(data[0]);
								bank_code = banklist.get(0).getBankCode();
								pbDialog.dismiss();
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						pbDialog.dismiss();
					}
				}, map);
		queue.add(request);
	}

	/**
	 * Starts the 180 s countdown before the request goes out. On a failed result or error the
	 * timer stops and the countdown, label and flag reset.
	 */
	private void getIdentifyingCode() {
		String phone = pay_tel.getText().toString();
		if (isNext(false)) {
			// The label shows 180 here; the timer's first tick fires at once, so the user sees 179
			// almost immediately.
			get_confirmation_tv.setText("短信验证(" + time + "s)");

			Toast.makeText(this, getResources().getString(R.string.send_hint),
					Toast.LENGTH_SHORT).show();
			// The countdown starts before the request is sent, so a failed send has to undo it in
			// both listeners below.
			timeMeter();
			RequestQueue queue = Volley.newRequestQueue(this);
			Map<String, String> map = GetMap.getMap(this);
			map.put("order_sn", order_no);
			map.put("name", pay_user_name.getText().toString());
			map.put("mobile", phone);
			map.put("credit_no", pay_bankCard.getText().toString());
			map.put("validDate", pay_bankTime.getText().toString());
			map.put("credit_cvv", pay_bankCvv.getText().toString());
			map.put("card_no", pay_idCard.getText().toString());
			// bank_code is the first listed bank until the user picks another from the dropdown.
			map.put("bankCode", bank_code);
			map.put("bankCardType", "1");
			GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
					Request.Method.POST, WebSite.SENDCODE_URL, RcodeInfo.class,
					new Response.Listener<RcodeInfo>() {

						@Override
						public void onResponse(RcodeInfo arg0) {
							// Only failure is handled; on code 10000 the countdown keeps running
							// until it expires or a payment error resets it.
							if (arg0.getResult().getCode() != 10000) {
								ShowToast(OnePayActivity.this, arg0.getResult()
										.getMsg());
								stopTimeMeter();
								// Drops ticks already queued by the timer thread, so a late tick
								// can't decrement the freshly reset 180.
								handler.removeMessages(0);
								time = 180;
								get_confirmation_tv.setText("获取验证码");
								isget = false;
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							stopTimeMeter();
							handler.removeMessages(0);
							time = 180;
							get_confirmation_tv.setText("获取验证码");
							isget = false;
						}
					}, map);
			queue.add(request);

		}else{
			// Validation failed, so the button is released for another tap right away.
			isget = false;
		}
	}

	private void PayOrder() {
		pbDialog.setMessage("支付请求中...");
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("order_sn", order_no);
		// Only the order number and the SMS code are sent here; card details are sent only by
		// getIdentifyingCode.
		map.put("code", pay_code.getText().toString());

		GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
				Request.Method.POST, WebSite.Pay_Order_URL, RcodeInfo.class,
				new Response.Listener<RcodeInfo>() {

					@Override
					public void onResponse(RcodeInfo arg0) {
						pbDialog.dismiss();
						if (arg0.getResult().getCode() == 10000) {
							// The saved profile's is_pay is set to "1" and written back through
							// SPConfig before leaving.
							LoginData loginDate = spConfig.getUserInfo();
							User_profile user_info = loginDate.getProfile();
							user_info.setIs_pay("1");
							loginDate.setProfile(user_info);
							spConfig.saveUserInfo(loginDate);
							Bundle bundle = new Bundle();
							// The success screen gets the raw money extra, without the ￥ prefix
							// added in initView.
							bundle.putString(
									"money",
									getIntent().getExtras().getString("money",
											"0"));
							startIntentPost(OnePayActivity.this,
									Pay_successActivity.class, bundle);
							finish();
						} else {
							ShowToast(OnePayActivity.this, arg0.getResult()
									.getMsg());
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A payment error also resets the SMS countdown so a new code can be
						// requested; a server failure code only shows its message.
						stopTimeMeter();
						handler.removeMessages(0);
						time = 180;
						get_confirmation_tv.setText("获取验证码");
						isget = false;
						pbDialog.dismiss();
					}
				}, map);
		// 500000 ms timeout with zero retries: Volley sends the payment once and reports a timeout
		// to the error listener instead of resending.
		request.setRetryPolicy(new DefaultRetryPolicy(500000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	private void timeMeter() {
		// Each call creates a fresh Timer; isget blocks a second start while one countdown is
		// running.
		timer = new Timer();

		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, so it only posts message 0; the view
				// update happens in callback on the main thread.
				handler.sendEmptyMessage(0);
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Decrements time on each tick and updates the label. For example, from 180 the 180th
			// tick, about 179 s after start since the first fires at 0, reaches 0 and restores the
			// button.
			time--;
			get_confirmation_tv.setText("短信验证(" + time + "s)");
			if (time == 0) {
				stopTimeMeter();
				get_confirmation_tv.setText("获取验证码");
				time = 180;
				isget = false;
			}
			// Returning false lets the Handler also run its own handleMessage, which adds nothing
			// here.
			return false;
		}

	};

	/**
	 * Created during field initialisation on the main thread, so its messages are handled on the
	 * main looper, where views can be touched.
	 */
	private Handler handler = new Handler(callback);

	/**
	 * 停止验证码切换
	 */
	private void stopTimeMeter() {
		// The task is only cancelled when a timer existed; both are nulled so a repeated stop does
		// nothing.
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		}
	}

	/**
	 * Checks fields in order and toasts only the first problem. The order is: card, name, ID, an
	 * 11-character phone, a 4-character validity date, a 3-character CVV, the SMS code only when
	 * isCode is true, then network connectivity.
	 */
	private Boolean isNext(Boolean isCode) {
		Boolean isNext;
		SPConfig.getInstance(this);
		if (pay_bankCard.getText().toString().trim().equals("")) {
			ShowToast(this, "请输入正确银行卡号");
			isNext = false;
		} else if (pay_user_name.getText().toString().trim().equals("")) {
			ShowToast(this, "请输入正确姓名");
			isNext = false;
		} else if (pay_idCard.getText().toString().trim().equals("")) {
			ShowToast(this, "请输入正确身份证号");
			isNext = false;
		} else if (pay_tel.getText().toString().trim().equals("")
				|| pay_tel.getText().toString().trim().length() != 11) {
			ShowToast(this, "请输入正确手机号");
			isNext = false;
		} else if (pay_bankTime.getText().toString().trim().equals("")
				|| pay_bankTime.getText().toString().trim().length() != 4) {
			ShowToast(this, "请输入正确有效期");
			isNext = false;
		} else if (pay_bankCvv.getText().toString().trim().equals("")
				|| pay_bankCvv.getText().toString().trim().length() != 3) {
			ShowToast(this, "请输入正确CVV2码");
			isNext = false;
		} else if (isCode && pay_code.getText().toString().trim().equals("")) {
			ShowToast(this, "请输入验证码");
			isNext = false;
		} else if (!NetWorkUtil.isNetworkConnected(this)) {
			ShowToast(this, "网络没有连接");
			isNext = false;
		} else {
			isNext = true;
		}
		return isNext;

	}
}
