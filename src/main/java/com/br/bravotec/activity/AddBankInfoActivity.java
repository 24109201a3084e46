/*
 * Collects a card's validity date, phone number and SMS code for a card whose bank name and number
 * arrive in the launching intent's extras, then submits them together with the stored profile's
 * name and ID number. Requesting a code sends the phone number through Connect and starts a
 * 180-second countdown: a Timer posts an empty message every second to a Handler, and the
 * Handler's callback updates the label on the main thread. Confirming checks the phone number and
 * POSTs the fields with Volley. A result code of 10000 builds a UserbankInfo, passes it and the
 * same values in a Bundle to OrderPay_add_activity, and finishes this screen.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.UserbankInfo;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.TextUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
*  添加银行卡信息
* */
public class AddBankInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView get_confirmation_tv;
	/**
	 * Seconds left in the countdown. It is reset to 180 each time a code is requested and again
	 * when the count reaches zero.
	 */
	private int time = 180;
	private Timer timer;
	private TimerTask timerTask;
	private EditText edit_time, edit_tel, edit_code;
	private ProgressDialog pbDialog;
	private SPConfig spConfig;
	private TextView edit_cardtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankcardinfo);
		spConfig = SPConfig.getInstance(this);
		pbDialog = new ProgressDialog(AddBankInfoActivity.this);
		pbDialog.setMessage("请稍候...");
		initView();
	}

	void initView() {
		edit_cardtype = (TextView) findViewById(R.id.activity_bank_type);
		edit_time = (EditText) findViewById(R.id.activity_edit_time);
		edit_tel = (EditText) findViewById(R.id.activity_edit_bank_tel);
		edit_code = (EditText) findViewById(R.id.activity_edit_code);
		get_confirmation_tv = (TextView) findViewById(R.id.a_text_getcode);
		// Requires the launching intent to carry extras. The bank name shown here is later sent as
		// credit_type.
		edit_cardtype.setText(getIntent().getExtras().getString("bank_name"));
		((TextView) findViewById(R.id.head_text_title)).setText("添加银行卡信息");
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.a_text_getcode).setOnClickListener(this);
		findViewById(R.id.activity_add_text_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_add_text_ok:
			AddCard();
			break;
		case R.id.a_text_getcode:
			getIdentifyingCode();
			break;
		case R.id.head_img_left:
			finish();
			break;

		}

	}

	private void getIdentifyingCode() {
		// The reset happens before the empty-phone test, so tapping with an empty number still
		// sets the count back to 180.
		time = 180;
		String phone = edit_tel.getText().toString();
		// Only emptiness is tested here; the 11-character length rule is applied only when the
		// card is submitted.
		if (!(TextUtil.getInstance().isEmpty(phone))) {
			get_confirmation_tv.setClickable(false);
			get_confirmation_tv.setVisibility(View.VISIBLE);
			get_confirmation_tv.setText(time + "秒后重新获取");
			Toast.makeText(AddBankInfoActivity.this,
					getResources().getString(R.string.send_hint),
					Toast.LENGTH_SHORT).show();
			// The countdown starts before the request is sent and runs whatever the outcome.
			timeMeter();
			RequestParam param = new RequestParam();
			param.setParams(phone);
			param.setType("bankCode");
			param.setContext(this);
			param.setUrl(WebSite.Add_Bank_SendCode_url);
			param.setFlag(43);
			Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
				@Override
				public void onSuccess(Object result) {
					Toast.makeText(AddBankInfoActivity.this, (String) result,
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(String message) {
					Toast.makeText(AddBankInfoActivity.this, message,
							Toast.LENGTH_SHORT).show();
					// Lets the user request again at once; the running countdown is not stopped
					// here and keeps rewriting the label.
					get_confirmation_tv.setClickable(true);
				}
			});
		}
	}

	/**
	 * Runs once per Timer tick. The first tick fires with no delay, so the label changes from 180
	 * to 179 at once. After 180 ticks, time reaches 0, the timer stops and the label and
	 * clickability are restored.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			time--;
			get_confirmation_tv.setText(time
					+ "秒后重新获取");
			if (time == 0) {
				stopTimeMeter();
				get_confirmation_tv.setText("获取验证码");

				time = 180;
				get_confirmation_tv.setClickable(true);
			}
			// Returning false lets the Handler go on to its own handleMessage as well.
			return false;
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * Timer thread are handled where views may be touched.
	 */
	private Handler handler = new Handler(callback);

	private void timeMeter() {
		// Any running Timer is stopped before a new one is made, so ticks never overlap.
		stopTimeMeter();
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};

		// No initial delay and a 1000 ms period give one tick per second.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Can be called repeatedly; the fields are nulled so a later call finds nothing to cancel. The
	 * task is cancelled only when a timer exists.
	 */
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

	/**
	 * Only the phone number is validated. An empty value and a length other than 11 characters
	 * each show their own message; the code and date fields are not checked.
	 */
	private boolean check() {
		boolean iscorrect = true;
		TextUtil textUtil = TextUtil.getInstance();
		String phone = edit_tel.getText().toString();
		if (textUtil.isEmpty(phone)) {
			Toast.makeText(this,
					getResources().getString(R.string.please_input_phone),
					Toast.LENGTH_SHORT).show();
			iscorrect = false;
		} else {
			if (phone.length() != 11) {
				Toast.makeText(this,
						getResources().getString(R.string.correct_phone),
						Toast.LENGTH_SHORT).show();
				iscorrect = false;
			}
		}
		return iscorrect;
	}

	void AddCard() {
		if (check()) {
			pbDialog.show();
			// A new request queue is created for every submission.
			RequestQueue queue = Volley.newRequestQueue(this);
			// Starts from the shared parameters returned by GetMap, and the card fields are added
			// to them.
			Map<String, String> map = GetMap.getMap(this);
			map.put("code", edit_code.getText().toString());
			map.put("name", spConfig.getUserInfo().getProfile().getName());
			map.put("card_no", spConfig.getUserInfo().getProfile().getCard_no());
			map.put("validDate", edit_time.getText().toString());
			// Falls back to an empty string when the intent has no card number.
			map.put("credit_no", getIntent().getExtras().getString("card", ""));
			map.put("credit_type", edit_cardtype.getText().toString());
			map.put("mobile", edit_tel.getText().toString());
			GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
					Request.Method.POST, WebSite.Add_Bank_url, RcodeInfo.class,
					new Response.Listener<RcodeInfo>() {
						@Override
						public void onResponse(RcodeInfo response) {

							// Only code 10000 leads to the payment screen; any other code shows
							// the server's message and keeps this screen open.
							if (response.getResult().getCode() == 10000) {
								UserbankInfo user_bank_info=new UserbankInfo();
								user_bank_info.setCard_no(spConfig.getUserInfo().getProfile().getCard_no());
								// No CVV is collected here, so it is passed on as null.
								user_bank_info.setCredit_cvv(null);
								user_bank_info.setCredit_no(getIntent().getExtras().getString("card", ""));
								user_bank_info.setCredit_type(getIntent().getExtras().getString("bank_name"));
								user_bank_info.setMobile(edit_tel.getText().toString());
								user_bank_info.setName(spConfig.getUserInfo().getProfile().getName());
								user_bank_info.setCredit_year(edit_time.getText().toString());
								Bundle bundle = new Bundle();
								bundle.putString("tel", edit_tel.getText()
										.toString());
								//将银行卡信息添加进bundle 传给订单支付界面 显示
								bundle.putSerializable("bank_info",user_bank_info);
								bundle.putString("name", spConfig.getUserInfo().getProfile().getName());
								bundle.putString("bank_type", getIntent().getExtras().getString("bank_name"));
								bundle.putString("bank_no", getIntent().getExtras().getString("card", ""));
								bundle.putString("bank_time",  edit_time.getText().toString());
								bundle.putString("idcard", spConfig.getUserInfo().getProfile().getCard_no());
								startIntentPost(AddBankInfoActivity.this,
										OrderPay_add_activity.class, bundle);
								finish();
							} else {
								ShowToast(AddBankInfoActivity.this,
										response.getResult().getMsg());
							}
							// Reached on both branches, so the dialog is dismissed even after
							// finish() has been called.
							pbDialog.dismiss();

						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ShowToast(AddBankInfoActivity.this, error.toString());
							pbDialog.dismiss();
						}
					}, map);

			queue.add(request);
		}
	}
}
