/*
 * Shows a payment confirmation screen that collects the card's CVV, expiry date and an SMS code,
 * then submits the order for payment. onCreate fills the labels from the launching Intent's extras
 * and loads a bank list into the parallel arrays data and dataNum; the bank picked from the popup
 * sets credit_num. Tapping the code button validates the input, starts a 180-second countdown
 * driven by a Timer posting to a Handler, and POSTs an SMS request. Tapping pay validates again,
 * including the code, and on a 10000 result opens Pay_successActivity with the amount. The isget
 * flag is shared by both paths so that only one code request runs at a time.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BankListDataInfo;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.NetWorkUtil;
import com.br.bravotec.util.PopWindowUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderPay_new_activity2 extends BaseActivity implements
		View.OnClickListener {
	private EditText edit_cvv, edit_validity_time, edit_code;
	private TextView text_title, text_money, text_name, text_sfz, text_bank,
			text_tel, get_confirmation_tv, tv_select_bank, gathering_tv;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Countdown in seconds for the SMS button; the handler callback decrements it and resets it to
	 * 180 when it hits zero.
	 */
	private int time = 180;
	private ProgressDialog pbDialog;
	/**
	 * True while a code request or countdown is active; it blocks further taps on the code button
	 * until a failure or the end of the countdown clears it.
	 */
	private Boolean isget = false;
	private RelativeLayout layout_select2_bank;

	private ArrayList<BankListDataInfo> banklist;
	private PopWindowUtil popWindowUtil;
	/**
	 * data holds bank names and dataNum holds their codes at the same index, so a position chosen
	 * in the popup selects both.
	 */
	private String[] data;
	private String[] dataNum;
	/**
	 * credit_num is the selected bank's code, sent as bank_type in the SMS request.
	 */
	private String agree_id, credit_num;
	private PopupWindow popupWindow;
	private String urlsubmit, url;
	/**
	 * Read from the "juhefu" extra; a value of 1 selects the juhefu bank-list and SMS URLs, and
	 * adds agree_id and bank_id to the payment.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_orderpay2);
		// One dialog serves both the bank-list load and the payment request; PayOrder swaps its
		// message before showing it.
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("订单提交中...");
		initView();
		getBankList();
	}

	private void getBankList() {

		pbDialog.show();
		// flag is set only here, so this must run before any SMS or pay request reads it; onCreate
		// guarantees that order.
		flag = getIntent().getExtras().getInt("juhefu");
		RequestParam param;

		if (flag == 1) {
			param = new RequestParam(WebSite.BANK_LIST_JUHEFU_URL, null, this,
					99, AppConfig.PFID);
		} else {
			param = new RequestParam(WebSite.BANK_LIST_NEW_URL, null, this, 99,
					AppConfig.PFID);
		}

		// On success the list is split into the name and code arrays and index 0 becomes the
		// default; the dialog is dismissed only for a non-null list or on failure.
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				banklist = (ArrayList<BankListDataInfo>) result;
				if (banklist != null) {
					data = new String[banklist.size()];
					dataNum = new String[banklist.size()];
					for (int i = 0; i < banklist.size(); i++) {
						data[i] = banklist.get(i).getName();
						dataNum[i] = banklist.get(i).getNum();
					}
					// Index 0 becomes the default bank when the list is not empty.
					if (data.length > 0) {
						tv_select_bank.setText(data[0]);
						credit_num = dataNum[0];
					}

					pbDialog.dismiss();
				}

			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(OrderPay_new_activity2.this, message,
						Toast.LENGTH_SHORT).show();
				pbDialog.dismiss();
			}
		});

		// The same request is issued a second time with an identical listener, so whichever reply
		// arrives later rebuilds data and dataNum and resets the selection to index 0.
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				banklist = (ArrayList<BankListDataInfo>) result;
				if (banklist != null) {
					data = new String[banklist.size()];
					dataNum = new String[banklist.size()];
					for (int i = 0; i < banklist.size(); i++) {
						data[i] = banklist.get(i).getName();
						dataNum[i] = banklist.get(i).getNum();
					}
					if (data.length > 0) {
						tv_select_bank.setText(data[0]);
						credit_num = dataNum[0];
					}

					pbDialog.dismiss();
				}

			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(OrderPay_new_activity2.this, message,
						Toast.LENGTH_SHORT).show();
				pbDialog.dismiss();
			}
		});

	}

	void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_money = (TextView) findViewById(R.id.a_order_pay_text_money);
		text_name = (TextView) findViewById(R.id.a_order_pay_text_name);
		text_sfz = (TextView) findViewById(R.id.a_order_pay_text_sfz);
		text_bank = (TextView) findViewById(R.id.a_order_pay_text_bank_card);
		text_tel = (TextView) findViewById(R.id.a_order_pay_text_tel);
		get_confirmation_tv = (TextView) findViewById(R.id.confirmation_code_tv);
		edit_cvv = (EditText) findViewById(R.id.a_order_pay_edit_cvv);
		edit_validity_time = (EditText) findViewById(R.id.a_order_pay_edit_validity_time);
		edit_code = (EditText) findViewById(R.id.confirmation_et);
		tv_select_bank = (TextView) findViewById(R.id.tv_select_bank);

		gathering_tv = (TextView) findViewById(R.id.gathering_tv);

		layout_select2_bank = (RelativeLayout) findViewById(R.id.layout_select2_bank);
		layout_select2_bank.setOnClickListener(this);

		gathering_tv.setText(ChangeStyleUtil.getPlatformData()
				.getPlateformname()
				+ "收款");

		text_title.setText("确认支付");
		text_money.setText("￥"
				+ getIntent().getExtras().getString("money", "0"));
		text_name.setText(getIntent().getExtras().getString("name"));
		text_sfz.setText(getIntent().getExtras().getString("idcard"));
		text_bank.setText(getIntent().getExtras().getString("bank_no"));
		text_tel.setText(getIntent().getExtras().getString("tel"));
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.pay_text_pay).setOnClickListener(this);
		findViewById(R.id.confirmation_code_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmation_code_tv:
			if (!isget) {
				isget = true;
				// Only emptiness is checked here; isNext inside getIdentifyingCode applies the
				// stricter CVV length check.
				if (edit_cvv.getText().toString().isEmpty()
						|| edit_validity_time.getText().toString().isEmpty()) {
					Toast.makeText(this,
							"请将信息填写完整才能获取验证码",
							Toast.LENGTH_LONG).show();
					// Clearing the flag lets the user tap again after filling in the fields.
					isget = false;
				} else {
					getIdentifyingCode();
				}
			}

			break;
		case R.id.pay_text_pay:
			// Passing true also requires a non-empty SMS code before paying.
			if (isNext(true)) {
				PayOrder();
			}
			break;
		case R.id.layout_select2_bank:
			popuwindowMethod();
			break;
		case R.id.head_img_left:
			this.finish();
			break;
		}

	}

	private void popuwindowMethod() {

		// A new popup is built on every tap from the current data array; a chosen position updates
		// the label and credit_num together.
		popWindowUtil = new PopWindowUtil(OrderPay_new_activity2.this, data,
				new PopWindowUtil.ItemClickListener() {

					@Override
					public void onItemClick(int position) {

						tv_select_bank.setText(data[position]);
						credit_num = dataNum[position];
						popWindowUtil.dismiss();
					}
				});

		popupWindow = popWindowUtil.getmPopupWindow();
		popupWindow.setWidth(tv_select_bank.getWidth());
		// Height is half the window minus 150 px, e.g. a 1920 px window gives 1920 / 2 - 150 = 810
		// px.
		popupWindow.setHeight(BaseTools
				.getWindowsHeigth(OrderPay_new_activity2.this) / 2 - 150);

		popupWindow.showAsDropDown(tv_select_bank, 0, 5);
	}

	// One tick per second of the SMS countdown; resets the button when it reaches zero
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The timer's first tick fires with no delay, so the label moves from 180 to 179
			// almost at once and reaches 0 after 180 ticks.
			time--;
			get_confirmation_tv.setText("短信验证(" + (time) + "s)");
			if (time == 0) {
				stopTimeMeter();
				get_confirmation_tv.setText("获取验证码");
				time = 180;
				isget = false;
			}
			return false;
		}
	};
	/**
	 * Created during activity construction, so this Handler is tied to the main thread's Looper
	 * and the timer thread's messages update views on the UI thread.
	 */
	private Handler handler = new Handler(callback);

	private void getIdentifyingCode() {
		// Passing false skips the SMS-code check, since no code exists yet.
		if (isNext(false)) {
			get_confirmation_tv.setText("短信验证(" + time + "s)");
			Toast.makeText(this, getResources().getString(R.string.send_hint),
					Toast.LENGTH_SHORT).show();
			// The countdown starts before the request is sent, so it runs while the reply is
			// pending.
			timeMeter();
			RequestQueue queue = Volley
					.newRequestQueue(OrderPay_new_activity2.this);
			Map<String, String> map = GetMap
					.getMap(OrderPay_new_activity2.this);
			map.put("order_sn", getIntent().getExtras().getString("sn"));
			map.put("mobile", getIntent().getExtras().getString("tel"));
			map.put("name", getIntent().getExtras().getString("name"));
			map.put("credit_no", getIntent().getExtras().getString("bank_no"));
			map.put("validDate", edit_validity_time.getText().toString());
			map.put("credit_cvv", edit_cvv.getText().toString());
			map.put("bank_name", tv_select_bank.getText().toString());
			map.put("bank_type", credit_num);
			map.put("card_no", getIntent().getExtras().getString("idcard"));
			map.put("pfid", getIntent().getExtras().getString("pfid"));

			if (flag == 1) {
				url = WebSite.JHFPay_Get_sms_url;
			} else {
				url = WebSite.HSTPay_Get_sms_url;
			}

			GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
					Request.Method.POST, url, RcodeInfo.class,
					new Response.Listener<RcodeInfo>() {

						@Override
						public void onResponse(RcodeInfo arg0) {
							// 10000 is the success code; on success the countdown keeps running,
							// otherwise the label and flag are reset so a new code can be
							// requested.
							if (arg0.getResult().getCode() == 10000) {
								ShowToast(OrderPay_new_activity2.this, arg0
										.getResult().getMsg());
							} else {
								ShowToast(OrderPay_new_activity2.this, arg0
										.getResult().getMsg());
								get_confirmation_tv.setText("获取验证码");
								isget = false;
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							get_confirmation_tv.setText("获取验证码");
							isget = false;
						}
					}, map);
			queue.add(request);
		} else {
			isget = false;
		}

	}

	private void PayOrder() {
		pbDialog.setMessage("支付请求中...");
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(OrderPay_new_activity2.this);
		Map<String, String> map = GetMap.getMap(OrderPay_new_activity2.this);
		map.put("order_sn", getIntent().getExtras().getString("sn"));
		map.put("mobile", getIntent().getExtras().getString("tel"));
		map.put("pfid", getIntent().getExtras().getString("pfid"));
		map.put("code", edit_code.getText().toString());

		// With flag 1 the payment also carries agree_id and bank_id from the extras; both branches
		// post to the same URL.
		if (flag == 1) {
			map.put("agree_id", getIntent().getExtras().getString("agree_id"));
			map.put("bank_id", getIntent().getExtras().getString("bank_id"));

			urlsubmit = WebSite.HSTPay_SEND_SMS_URL;
		} else {
			urlsubmit = WebSite.HSTPay_SEND_SMS_URL;
		}

		GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
				Request.Method.POST, urlsubmit, RcodeInfo.class,
				new Response.Listener<RcodeInfo>() {

					@Override
					public void onResponse(RcodeInfo arg0) {

						// The dialog is dismissed before branching so that it closes on both
						// success and a rejected code.
						pbDialog.dismiss();
						if (arg0.getResult().getCode() == 10000) {
							Bundle bundle = new Bundle();
							bundle.putString("money", getIntent().getExtras()
									.getString("money", "0"));
							startIntentPost(OrderPay_new_activity2.this,
									Pay_successActivity.class, bundle);
							finish();
						} else {
							ShowToast(OrderPay_new_activity2.this, arg0
									.getResult().getMsg());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network error also re-enables the SMS button so a new code can be
						// requested.
						get_confirmation_tv.setText("获取验证码");
						isget = false;
						pbDialog.dismiss();
					}
				}, map);
		// A 500000 ms timeout with zero retries means the payment POST is sent only once, even if
		// the server is slow.
		request.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));
		queue.add(request);
	}

	private void timeMeter() {
		// Stopping any running timer first prevents two timers from ticking together and halving
		// the countdown.
		stopTimeMeter();
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// No initial delay and a 1000 ms period, so the first message is sent at once.
		timer.schedule(timerTask, 0, 1000);
	}

	private void stopTimeMeter() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		}
	}

	private Boolean isNext(Boolean isCode) {
		// The CVV is trimmed and must be exactly 3 characters, e.g. " 123 " passes while "12" or
		// "1234" fails.
		if (edit_cvv.getText().toString().trim().equals("")
				|| edit_cvv.getText().toString().trim().length() != 3) {
			ShowToast(OrderPay_new_activity2.this, "请输入正确CVV2码");
			return false;
		}
		if (isCode) {
			if (edit_code.getText().toString().trim().equals("")) {
				ShowToast(OrderPay_new_activity2.this, "请输入验证码");
				return false;
			}
		}
		// Connectivity is checked last, so field errors are reported before network errors.
		if (!NetWorkUtil.isNetworkConnected(OrderPay_new_activity2.this)) {
			ShowToast(OrderPay_new_activity2.this, "网络没有连接");
			return false;
		}
		return true;
	}
}
