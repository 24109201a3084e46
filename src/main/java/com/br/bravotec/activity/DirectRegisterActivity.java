/*
 * Registers a new account from a phone number, an SMS code and a password. The code comes from one
 * of two sources, chosen by ChangeStyleUtil.isMobMethod. One is SMSSDK, whose results come back
 * through an event handler into handlerMob. The other is the app's own SMS endpoint through
 * Connect. Sending starts a Timer that posts a message every second to handler, and its callback
 * counts time down from 180 and re-enables the button at zero. register builds a RegisterInfo that
 * also carries the logged-in user's mobile from SPConfig, and onDestroy unregisters SMSSDK
 * handlers and stops the timer.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RegisterInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.CheckPhoneNumUtil;
import com.br.bravotec.util.CommonUtils;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.TextUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:直接注册页面
 */
public class DirectRegisterActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText username_et, confirmation_et, password_et;
	private ImageView img_left;
	private TextView text_title, get_confirmation_tv;
	private Button text_ok;
	private ProgressDialog pbDialog;
	/** 上下文对象 **/
	private Context mContext;
	/** 计时器 **/
	private Timer timer;
	/** 计时任务 **/
	private TimerTask timerTask;
	/** 剩余时间 **/
	private int time = 180;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direct_register);
		mContext = this;
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("请稍候...");
		initView();
	}

	private void initView() {

		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("填写真实信息");
		img_left = (ImageView) findViewById(R.id.head_img_left);
		img_left.setOnClickListener(this);
		img_left.setVisibility(View.VISIBLE);
		username_et = (EditText) findViewById(R.id.direct_register_edit_tel);
		confirmation_et = (EditText) findViewById(R.id.direct_register_edit_getcode);
		get_confirmation_tv = (TextView) findViewById(R.id.direct_register_getcode);
		password_et = (EditText) findViewById(R.id.direct_register_edit_password);
		text_ok = (Button) findViewById(R.id.direct_register_text_ok);
		get_confirmation_tv.setOnClickListener(this);
		text_ok.setOnClickListener(this);

		// SMSSDK calls afterEvent off the UI thread, so the event, result and data are packed into
		// a Message (arg1, arg2, obj) and handled by handlerMob, which can touch views.
		EventHandler eh = new EventHandler() {

			// event绑定类型,result测试结果，data后台返回结果
			@Override
			public void afterEvent(int event, int result, Object data) {

				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handlerMob.sendMessage(msg);
			}

		};
		SMSSDK.registerEventHandler(eh);
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		img_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		ChangeStyleUtil.selectStyleMethod(this, 0, new Button[]{text_ok});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.direct_register_getcode:
			// A fast double click is ignored, and so is an empty phone number, with no message
			// shown.
			if (!CommonUtils.isFastDoubleClick()) {
				if(ChangeStyleUtil.isMobMethod(mContext)){
					if(!username_et.getText().toString().equals("")){
						getIdentifyingMobCode();
					}
				}else {
					if(!username_et.getText().toString().equals("")){
						getIdentifyingCode();
					}
				}
				
			}

			break;
		case R.id.direct_register_text_ok:
			if (!CommonUtils.isFastDoubleClick()) {
				if (check()) {
					register();
				}
			}

			break;
		case R.id.head_img_left:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	private void register(){
		pbDialog.show();
		// The new account is tied to the current logged-in user's mobile number, read from the
		// saved login data.
		String share_tel = SPConfig.getInstance(this).getUserInfo().getProfile().getMobile();
		RegisterInfo registerInfo = new RegisterInfo(username_et.getText().toString(),
				password_et.getText().toString(), confirmation_et.getText().toString(), share_tel, "1", "1",AppConfig.PFID);
		RequestParam param = new RequestParam(WebSite.Register,registerInfo,mContext,1,AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new 
				Connect.OnResponseListener() {
					
					@Override
					public void onSuccess(Object data) {
						pbDialog.dismiss();
						// The success payload is cast to String and shown as a toast before the
						// screen closes.
						Toast.makeText(mContext, (String)data, Toast.LENGTH_SHORT).show();
						finish();
					}
					
					@Override
					public void onFailure(String error) {
						pbDialog.dismiss();
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 获取手机验证码
	 */
	private void getIdentifyingCode() {// 获取验证码

		time = 180;
		String phone = username_et.getText().toString();
		if (!TextUtil.getInstance().isEmpty(phone)) {
			// The button is disabled and the countdown started before the request is sent, so
			// repeated taps cannot send again while the request is pending.
			get_confirmation_tv.setClickable(false);
			get_confirmation_tv.setVisibility(View.VISIBLE);
			get_confirmation_tv.setText(time + "秒后重新获取");
			Toast.makeText(mContext,
					getResources().getString(R.string.send_hint),
					Toast.LENGTH_SHORT).show();
			timeMeter();
			RequestParam param = new RequestParam();
			param.setParams(phone);
			param.setContext(mContext);
			param.setPfid(AppConfig.PFID);
			param.setUrl(WebSite.SmsUrl);
			param.setFlag(0);
			// Success does nothing because the countdown already runs; failure stops the
			// countdown and re-enables the button.
			Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

				@Override
				public void onSuccess(Object data) {
				}

				@Override
				public void onFailure(String error) {
					Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					stopTimeMeter();
					get_confirmation_tv.setText("获取验证码");
					get_confirmation_tv.setClickable(true);
				}
			});
		}

	}
	
	/**
	 * 通过SMSSDK获取短信验证码
	 */
	private void getIdentifyingMobCode() {// 获取验证码

		time = 180;
		String phone = username_et.getText().toString();
		// The countdown starts only after the number check passes.
		if (!TextUtil.getInstance().isEmpty(phone) && CheckPhoneNumUtil.checkPhone(this, phone)) {
			get_confirmation_tv.setClickable(false);
			get_confirmation_tv.setVisibility(View.VISIBLE);
			get_confirmation_tv.setText(time + "秒后重新获取");
			Toast.makeText(mContext,
					getResources().getString(R.string.send_hint),
					Toast.LENGTH_SHORT).show();
			timeMeter();
			// Country code "86" is passed with the number; success or failure arrives later
			// through the registered EventHandler, not as a return value.
			SMSSDK.getVerificationCode("86",phone);
		}

	}

	/**设置定时器**/
	private void timeMeter() {
		// The TimerTask runs on the Timer's own thread, so it only posts message 0 to handler; the
		// view updates happen in callback.
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);

			}
		};
		// 立即启动，之后每隔1秒发消息
		timer.schedule(timerTask, 0, 1000);
	}
	
	/**
	 * Cancels and clears both the timer and the task, so calling it with no countdown running does
	 * nothing.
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
	 * 检查各项数据输入情况
	 */
	@SuppressWarnings("deprecation")
	private boolean check() {
		// Checks stop at the first failure, which gets its own toast. The order is: phone
		// non-empty, phone exactly 11 characters (for example, 10 characters fails), code
		// non-empty, then password.
		boolean iscorrect = true;
		TextUtil textUtil = TextUtil.getInstance();
		// 检查用户名是否有效
		String phone = username_et.getText().toString();
		if (textUtil.isEmpty(phone)) {
			Toast.makeText(mContext, getResources().getString(R.string.please_input_phone),Toast.LENGTH_SHORT).show();
			iscorrect = false;
		} else if (phone.length() != 11) {
			Toast.makeText(
					mContext,
					getResources().getString(R.string.correct_phone),
					Toast.LENGTH_SHORT).show();
			iscorrect = false;
		} else {

			String identifyingCode = confirmation_et.getText().toString();
			if (textUtil.isEmpty(identifyingCode)) {

				Toast.makeText(mContext, getResources().getString(
						R.string.please_input_identifing_code),
						Toast.LENGTH_SHORT).show();

				iscorrect = false;
			} else {

				// 校验密码
				String password = password_et.getText().toString();

				String repassword = password;

				if (textUtil.isEmpty(password)) {

					Toast.makeText(mContext,
							getResources().getString(
									R.string.password_not_empty),
									Toast.LENGTH_SHORT).show();
					iscorrect = false;
				} else if (textUtil.isEmpty(repassword)) {

					Toast.makeText(mContext, getResources().getString(
							R.string.please_reinput_password),
							Toast.LENGTH_SHORT).show();

					iscorrect = false;
				} else if (!textUtil.isSame(password, repassword)) {

					Toast.makeText(mContext, getResources().getString(
							R.string.password_differ), Toast.LENGTH_SHORT).show();
					iscorrect = false;
				}

			}
		}
		return iscorrect;
	}

	/**
	 * Only two kinds of result are acted on. A complete result toasts for the submit or send
	 * events. A failed send stops the countdown and restores the button so the user can try again
	 * at once. Failures of other events are ignored.
	 */
	Handler handlerMob = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what != -9 && msg.what != -8) {
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				Log.e("event", "event=" + event);
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						Toast.makeText(getApplicationContext(),
								"提交验证码成功", Toast.LENGTH_SHORT).show();
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						Toast.makeText(getApplicationContext(),
								"验证码已经发送", Toast.LENGTH_SHORT).show();
					} else {
						((Throwable) data).printStackTrace();
					}

				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					if (data instanceof Throwable) {
						((Throwable) data).printStackTrace();
					}
					stopTimeMeter();
					get_confirmation_tv.setText("获取验证码");
					get_confirmation_tv.setClickable(true);
					Toast.makeText(getApplicationContext(),
							"验证码获取失败", Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

	/**
	 * Each tick lowers time and redraws the label. Because the first tick fires at once, 180
	 * becomes 179 at 0 s and reaches 0 on the tick at 178 s, which stops the timer and makes the
	 * button clickable again.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			time--;
			get_confirmation_tv.setText(time + "秒后重新获取");
			if (time == 0) {
				stopTimeMeter();
				get_confirmation_tv.setVisibility(View.VISIBLE);
				get_confirmation_tv.setText("获取验证码");
				get_confirmation_tv.setClickable(true);
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	};

	/**
	 * Fields are initialized in declaration order, so callback must be declared above this line or
	 * the Handler would be built with null.
	 */
	private Handler handler = new Handler(callback);
	@Override
	protected void onDestroy() {
		// Handlers are removed before the activity goes away, and the timer is stopped so no more
		// ticks are posted to this screen's views.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
		stopTimeMeter();
	}
}
