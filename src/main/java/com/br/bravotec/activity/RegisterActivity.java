/*
 * Runs the phone-number registration and forgot-password screen. The intent's register extra picks
 * the mode, and a verification code is requested either through SMSSDK or through the app's own
 * server call. The submit button then posts a RegisterInfo to the register or reset-password
 * endpoint through Connect. While a code is pending, a java.util.Timer ticks once a second into
 * handler, whose callback counts down the shared time field and relabels the code link;
 * stopTimeMeter is the one place that tears the timer down. SMSSDK events are funnelled into
 * handlerMob, and onDestroy unregisters them and stops the timer.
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
 * 用户注册和忘记密码
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private TextView text_title;// 标题
	private Button text_ok;// 提交按钮

	private EditText confirmation_et;// 注册页面验证码
	private EditText username_et;// 用户名
	private EditText password_et;// 密码
	private EditText share_tel_et;// 分享人手机号

	private TextView get_confirmation_tv;// 短信验证码

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left in the resend countdown; set back to 180 before each code request and
	 * decremented once per timer tick by callback.
	 */
	private int time = 180;

	private Context mContext;

	private ProgressDialog pbDialog;

	// flag = 1 表示忘记密码，3 表示使用当前用户手机号作为分享人
	private int flag;

	/**
	 * Agreement checkbox state; starts checked, is toggled by protocal_img_select, and check()
	 * refuses to register while it is false.
	 */
	private boolean isAgree = true;
	private ImageView protocal_img_select;
	private TextView text_protocal;



	/**
	 * Receives SMSSDK results forwarded by the EventHandler in initview, with event in arg1,
	 * result code in arg2 and payload in obj. It is built as an instance field, so it belongs to
	 * the looper of the thread that constructs the activity and its work runs there.
	 */
	Handler handlerMob = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Messages whose what is -9 or -8 are dropped; the forwarded SDK messages leave what
			// at its default 0, so they are processed.
			if (msg.what == -9 || msg.what == -8) {
				return;
			}
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);

			// Completed results are handled here; a failed code request resets the countdown link.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					Toast.makeText(getApplicationContext(), "提交验证码成功",
							Toast.LENGTH_SHORT).show();

				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

				} else {
					((Throwable) data).printStackTrace();
				}
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				// The countdown started in getIdentifyingMobCode is cancelled and the link
				// restored so the user can retry; time is not reset here but is set back to 180 by
				// the next request.
				stopTimeMeter();
				get_confirmation_tv.setText("获取验证码");
				get_confirmation_tv.setClickable(true);
				Toast.makeText(getApplicationContext(), "获取验证码失败",
						Toast.LENGTH_SHORT).show();
			}

		}

		;
	};

	// 倒计时回调
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Runs once per timer tick. Example: a request sets time to 180 and shows 180; the
			// first tick fires with no delay and shows 179, and the 179th later tick reaches 0,
			// stops the timer and restores the link, roughly three minutes in all.
			time--;
			get_confirmation_tv.setText(time + "秒后重新获取");
			if (time == 0) {
				stopTimeMeter();
				get_confirmation_tv.setVisibility(View.VISIBLE);
				get_confirmation_tv.setText("获取验证码");
				get_confirmation_tv.setClickable(true);
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here.
			return false;
		}
	};

	/**
	 * Created when the activity is constructed, so messages posted from the Timer's background
	 * thread are handled, and the TextView updated, on the creating thread rather than on the
	 * timer thread.
	 */
	private Handler handler = new Handler(callback);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;
		// 0表示注册，1表示忘记密码
		flag = getIntent().getExtras().getInt("register", 0);

		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("请稍候...");
		initview();
	}

	private void initview() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_ok = (Button) findViewById(R.id.register_text_ok);
		text_protocal = (TextView) findViewById(R.id.text_protocal);
		username_et = (EditText) findViewById(R.id.register_edit_tel);
		share_tel_et = (EditText) findViewById(R.id.register_edit_share_tel);
		confirmation_et = (EditText) findViewById(R.id.register_edit_getcode);
		get_confirmation_tv = (TextView) findViewById(R.id.register_getcode);
		protocal_img_select = (ImageView) findViewById(R.id.protocal_img_select);
		protocal_img_select.setBackgroundResource(R.drawable.select_up);
		protocal_img_select.setOnClickListener(this);
		text_protocal.setOnClickListener(this);


		password_et = (EditText) findViewById(R.id.register_edit_password);
		get_confirmation_tv.setOnClickListener(this);
		text_ok.setOnClickListener(this);
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		ImageView head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		
		head_img_left.setOnClickListener(this);
		head_img_left.setVisibility(View.VISIBLE);
		// Forgot-password mode hides the referrer phone row because forgetPassword sends an empty
		// referrer.
		if (flag == 1) {
			text_title.setText("忘记密码");
			text_ok.setText("确定");
			findViewById(R.id.linear_share_tel).setVisibility(View.GONE);
		} else {
			text_title.setText("快速注册");
			text_ok.setText("注册");
			findViewById(R.id.linear_share_tel).setVisibility(View.VISIBLE);
		}
		// Copies each SDK callback into a Message so that handlerMob does the UI work on its own
		// thread.
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handlerMob.sendMessage(msg);
			}
		};
		// 注册监听器
		SMSSDK.registerEventHandler(eh);
		
		RelativeLayout top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		top_bg.setBackgroundResource(R.color.white);
		
		
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		// 获取验证码
		case R.id.register_getcode:
			// isFastDoubleClick filters repeated taps, so a quick double tap does not issue two
			// code requests or two submissions.
			if (!CommonUtils.isFastDoubleClick()) {
				// ChangeStyleUtil decides which code source is used: the SMSSDK path or the server
				// request.
				if (ChangeStyleUtil.isMobMethod(mContext)) {
					getIdentifyingMobCode();
				} else {
					getIdentifyingCode();
				}
			}
			break;
		// 提交注册或修改密码
		case R.id.register_text_ok:
			if (!CommonUtils.isFastDoubleClick()) {
				// Forgot-password submits without running check(); only registration is validated
				// on the client.
				if (flag == 1) {
					forgetPassword();

				} else {
					if (check()) {
						register();
					}
				}
			}
			break;
			case R.id.protocal_img_select:
				// Each tap flips isAgree and swaps the image: select_up while agreed, select while
				// not.
				if (isAgree) {
					isAgree = false;
					protocal_img_select.setBackgroundResource(R.drawable.select);
				} else {
					isAgree = true;
					protocal_img_select.setBackgroundResource(R.drawable.select_up);
				}
				break;
			case R.id.text_protocal:
				bundle = new Bundle();
				// The agreement page address is built from the server host and platform id, then
				// opened in MyWeiViewActivity with a title.
				String agreement_url = AppConfig.SERVER_HOST + "wap.php/web/user_agreement/id/1/pfid/" + AppConfig.PFID;
				bundle.putString("url", agreement_url);
				bundle.putString("title", "用户注册协议");
				startIntentPost(RegisterActivity.this, MyWeiViewActivity.class, bundle);
				break;

		// 返回
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 忘记密码
	 */
	private void forgetPassword() {
		// The dialog is dismissed in both callbacks; on success the server result is cast to
		// String, shown, and the screen closes.
		pbDialog.show();
		// 修改密码时不需要推荐人手机号
		RegisterInfo registerInfo = new RegisterInfo(username_et.getText().toString(),
				password_et.getText().toString(), confirmation_et.getText().toString(),
				"", "1", "1", AppConfig.PFID);
		RequestParam param = new RequestParam(WebSite.RESET_PASSWORD, registerInfo, mContext,
				26, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				pbDialog.dismiss();
				Toast.makeText(mContext, (String) result, Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailure(String message) {
				pbDialog.dismiss();
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 注册
	 */
	private void register() {
		pbDialog.show();
		String share_tel;
		// Mode 3 takes the referrer from the logged-in user's stored profile instead of the input
		// field; check() makes the same choice, so the value validated is the value sent.
		if (flag == 3) {
			share_tel = SPConfig.getInstance(this)
					.getUserInfo().getProfile().getMobile();
		} else {
			share_tel = share_tel_et.getText().toString().trim();
		}
		RegisterInfo registerInfo = new RegisterInfo(username_et.getText().toString(),
				password_et.getText().toString(), confirmation_et.getText().toString(),
				share_tel, "1", "1", AppConfig.PFID);
		RequestParam param = new RequestParam(WebSite.Register, registerInfo, mContext,
				1, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				pbDialog.dismiss();
				Toast.makeText(mContext, (String) result, Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailure(String message) {
				pbDialog.dismiss();
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void getIdentifyingCode() {
		time = 180;
		String phone = username_et.getText().toString();
		// An empty phone field sends nothing and changes no label. Otherwise the link is disabled
		// before the request, so it cannot be tapped again until the countdown ends or the request
		// fails.
		if (!TextUtil.getInstance().isEmpty(phone)) {
			get_confirmation_tv.setClickable(false);
			get_confirmation_tv.setVisibility(View.VISIBLE);
			get_confirmation_tv.setText(time + "秒后重新获取");
			timeMeter();
			RequestParam param = new RequestParam();
			param.setParams(phone);
			param.setContext(mContext);
			param.setPfid(AppConfig.PFID);
			// Forgot-password mode asks for the code from the reset-password endpoint with request
			// flag 41; every other mode uses the registration SMS endpoint with flag 0.
			if (flag == 1) {
				param.setUrl(WebSite.RESET_PASSWORD_MESSAGE);
				param.setFlag(41);
			} else {
				param.setUrl(WebSite.SmsUrl);
				param.setFlag(0);// 0注册登录发送验证码
			}
			Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
				@Override
				public void onSuccess(Object result) {
				}

				@Override
				public void onFailure(String message) {
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					get_confirmation_tv.setClickable(true);
				}
			});
		}
	}

	// 通过短信SDK获取验证码
	private void getIdentifyingMobCode() {
		time = 180;
		String phone = username_et.getText().toString();
		if (!TextUtil.getInstance().isEmpty(phone)) {

			// The countdown and "sent" toast run only if the phone passes this check.
			if (CheckPhoneNumUtil.checkPhone(this, phone)) {
				get_confirmation_tv.setClickable(false);
				get_confirmation_tv.setVisibility(View.VISIBLE);
				get_confirmation_tv.setText(time + "秒后重新获取");
				Toast.makeText(mContext, getResources().getString(R.string.send_hint),
						Toast.LENGTH_SHORT).show();
				timeMeter();
				// Requests the code for dialing code 86. The outcome arrives later through the
				// EventHandler and handlerMob, which undoes the countdown on failure.
				SMSSDK.getVerificationCode("86", phone);
			}
		}
	}

	private void timeMeter() {
		// Any running timer is cancelled first, so repeated requests never leave two timers
		// decrementing time at once.
		stopTimeMeter();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// The first tick runs with no delay, then one every 1000 ms.
		timer.schedule(timerTask, 0, 1 * 1000);
	}

	private void stopTimeMeter() {
		// Can be called repeatedly; afterwards both fields are null. The task is only cancelled
		// when a timer exists, which holds because timeMeter sets both together.
		if (timer != null) {// 停止计时器
			timer.cancel();
			timer = null;
			if (timerTask != null) {// 停止计时器任务
				timerTask.cancel();
				timerTask = null;
			}
		}
	}

	/**
	 * 校验
	 */
	private boolean check() {
		// Checks run in order, and the first failure shows its toast and returns false: non-empty
		// phone, exactly 11 characters, non-empty code, non-empty password, non-empty referrer,
		// then agreement. Example: a 10-digit phone stops at the length test even when the code is
		// blank.
		TextUtil textUtil = TextUtil.getInstance();
		boolean iscorrect = true;
		String phone = username_et.getText().toString();
		if (textUtil.isEmpty(phone)) {
			Toast.makeText(mContext, getResources().getString(R.string.please_input_phone),
					Toast.LENGTH_SHORT).show();
			iscorrect = false;
			return iscorrect;
		}
		if (phone.length() != 11) {
			Toast.makeText(mContext, getResources().getString(R.string.correct_phone),
					Toast.LENGTH_SHORT).show();
			iscorrect = false;
			return iscorrect;
		}
		String identifyingCode = confirmation_et.getText().toString();
		if (textUtil.isEmpty(identifyingCode)) {
			Toast.makeText(mContext, getResources().getString(R.string.please_input_identifing_code),
					Toast.LENGTH_SHORT).show();
			iscorrect = false;
			return iscorrect;
		}

		String password = password_et.getText().toString();

		String repassword = password;

		if (textUtil.isEmpty(password)) {
			Toast.makeText(mContext, getResources().getString(R.string.password_not_empty),
					Toast.LENGTH_SHORT).show();
			iscorrect = false;
			return iscorrect;
		} else {
			if (textUtil.isEmpty(repassword)) {
				Toast.makeText(mContext, getResources().getString(R.string.please_reinput_password),
						Toast.LENGTH_SHORT).show();
				iscorrect = false;
				return iscorrect;
			}
			if (!textUtil.isSame(password, repassword)) {
				Toast.makeText(mContext, getResources().getString(R.string.password_differ),
						Toast.LENGTH_SHORT).show();
				iscorrect = false;
				return iscorrect;
			}
		}
		// The referrer source mirrors register(), so mode 3 validates the stored profile mobile
		// rather than the typed field.
		String share_tel;
		if (flag == 3) {
			share_tel = SPConfig.getInstance(this).getUserInfo().getProfile().getMobile();
		} else {
			share_tel = share_tel_et.getText().toString().trim();
		}

		if (textUtil.isEmpty(share_tel)) {
			Toast.makeText(mContext, getResources().getString(R.string.correct_share_phone),
					Toast.LENGTH_SHORT).show();
			iscorrect = false;
			return iscorrect;
		}
		if (!isAgree) {
			Toast.makeText(RegisterActivity.this, "请同意注册协议", Toast.LENGTH_SHORT).show();
			iscorrect = false;
			return iscorrect;
		}
		return iscorrect;

	}

	@Override
	protected void onDestroy() {
		// unregisterAllEventHandler removes every SMSSDK handler, not only the one added in
		// initview; the timer is stopped afterwards so it stops posting ticks.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
		stopTimeMeter();
	}
}
