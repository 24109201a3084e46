/*
 * Lets the user enter and submit an Alipay account, or view one already on file, depending on the
 * status saved with the user info. initView reads the status and title from SPConfig, and
 * setStatus switches the screen between edit mode and display mode. A submit checks that both
 * fields are filled and equal, asks for confirmation when an approved account is being replaced,
 * then posts the account with Volley. On the success code the locally saved status becomes "1", so
 * the screen opens in display mode next time, and the activity closes.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BaseInfo;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.Map;

public class BindAlipayActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageView head_img_left;
	private TextView ritht_tv;

	private TextView text_alipay_account;// 显示支付宝账号
	private LinearLayout layout_alipay_account_again;// 再次输入支付宝账号布局
	private EditText ed_alipay_account;// 编辑支付宝账号
	private EditText ed_alipay_account_again;// 再次输入支付宝账号
	private Button btn_alipay_next;// 下一步按钮

	/**
	 * Read once in initView. setStatus branches on the values "0", "1", "2" and "3".
	 */
	private String ali_status;// 绑卡状态码
	private SPConfig spConfig;
	/**
	 * true:表示绑定已通过的支付宝再次审核时按钮显示
	 */
	private boolean isChangeAlipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_alipay);
		spConfig = SPConfig.getInstance(BindAlipayActivity.this);
		initView();
	}

	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		TextView alipay_title = (TextView) findViewById(R.id.alipay_title);
		ritht_tv = (TextView) findViewById(R.id.head_text_right);
		text_title.setText("绑定支付宝账号");
		ritht_tv.setText("修改");
		ritht_tv.setOnClickListener(BindAlipayActivity.this);
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(BindAlipayActivity.this);

		text_alipay_account = (TextView) findViewById(R.id.text_alipay_account);
		layout_alipay_account_again = (LinearLayout) findViewById(R.id.layout_alipay_account_again);
		ed_alipay_account = (EditText) findViewById(R.id.ed_alipay_account);
		ed_alipay_account_again = (EditText) findViewById(R.id.ed_alipay_account_again);
		btn_alipay_next = (Button) findViewById(R.id.btn_alipay_next);
		btn_alipay_next.setOnClickListener(BindAlipayActivity.this);

		ali_status = spConfig.getUserInfo().getProfile().getAlipay_data()
				.getAli_status();
		alipay_title.setText(spConfig.getUserInfo().getProfile()
				.getAlipay_data().getAli_title());
		setStatus();
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		ChangeStyleUtil.selectStyleMethod(BindAlipayActivity.this, 0,
				new RelativeLayout[] { head_top_bg });
	}

	/**
	 * 设置绑卡状态
	 */
	private void setStatus() {
		// Statuses "0" and "3" open in edit mode and "1" and "2" in display mode. Any other value
		// sets no visibility, so the views stay as the layout defines them.
		if (ali_status.equals("3") || ali_status.equals("0")) {// 编辑支付宝账号
			editAlipay();
		} else if (ali_status.equals("1") || ali_status.equals("2")) {// 显示支付宝账号

			displayAlipay();
		}

		// Only status "2" shows the right-hand label. That label switches to edit mode without
		// changing isChangeAlipay, so a later submit still goes through the confirm dialog.
		if (ali_status.equals("2")) {// 绑卡已通过
			ritht_tv.setVisibility(View.VISIBLE);
			isChangeAlipay = true;
		}
	}

	/**
	 * 显示支付宝账号
	 */
	private void displayAlipay() {
		text_alipay_account.setVisibility(View.VISIBLE);
		// Display mode shows the account saved in the user info, not anything typed on this
		// screen.
		String ali_accout = spConfig.getUserInfo().getProfile()
				.getAlipay_data().getAli_account();
		text_alipay_account.setText(ali_accout);
		btn_alipay_next.setVisibility(View.GONE);
		ed_alipay_account.setVisibility(View.GONE);
		layout_alipay_account_again.setVisibility(View.GONE);
	}

	/**
	 * 编辑支付宝账号
	 */
	private void editAlipay() {
		btn_alipay_next.setVisibility(View.VISIBLE);
		ed_alipay_account.setVisibility(View.VISIBLE);
		layout_alipay_account_again.setVisibility(View.VISIBLE);
		text_alipay_account.setVisibility(View.GONE);
	}

	/**
	 * @Description: 修改支付宝状态
	 */
	private void changeAlipayStatus(String alipayStatus) {
		// Changes the cached user info in place and saves it back, so later reads of getUserInfo
		// see the new status.
		LoginData loginData = spConfig.getUserInfo();
		loginData.getProfile().getAlipay_data().setAli_status(alipayStatus);
		spConfig.saveUserInfo(loginData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_alipay_next:// 提交
			// The empty checks come first, so the mismatch message only appears when both fields
			// have text. Text is compared untrimmed: "a" and "a " differ, while "a" and "a" go on
			// to submit.
			if (ed_alipay_account.getText().toString().isEmpty()
					|| ed_alipay_account_again.getText().toString().isEmpty()) {
				ShowToast(this, "请确认账号是否输入");
			} else {
				if (!ed_alipay_account.getText().toString()
						.equals(ed_alipay_account_again.getText().toString())) {

					ShowToast(this, "请核对账号是否输入一致！");
				} else {
					// Replacing an approved account needs a confirmation in the dialog first;
					// otherwise the request is sent at once.
					if (isChangeAlipay) {
						ShowAlipayDialog("您确定修改已绑定的支付宝账号？修改后支付宝账号将重新审核，期间支付宝通道将无法使用!");
					} else {
						BindAlipay();
					}
				}
			}
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.head_text_right:// 修改
			// Only changes which views are visible; the stored status stays as it was until a
			// submit succeeds.
			editAlipay();

			break;
		}
	}

	/**
	 * @Description: 修改支付宝提示框
	 */
	void ShowAlipayDialog(String message) {
		// BindAlipay runs only from confirm; cancel leaves the entered text and does nothing else.
		// The message view is attached after the dialog is built.
		DialogUtil dialogUtil = new DialogUtil(this, "提示",
				2,
				new DialogUtil.OnCancleAndConfirmListener() {
					@Override
					public void confirm() {
						BindAlipay();
					}

					@Override
					public void cancle() {

					}
				});

		TextView content = new TextView(this);

		content.setText(message);
		dialogUtil.setContent(content);
	}

	/**
	 * 绑定支付宝账号
	 */
	private void BindAlipay() {
		// A new request queue is created on each submit.
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// The base parameters from GetMap get the account added under ali_account. It is taken
		// from the first field, which the click handler has already found equal to the second.
		map.put("ali_account", ed_alipay_account.getText().toString());
		GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(Request.Method.POST,
				WebSite.Updata_Alipay_Account, BaseInfo.class,
				new Response.Listener<BaseInfo>() {
					@Override
					public void onResponse(BaseInfo response) {
						// 10000 is the code treated as success: the server message is shown, the
						// saved status becomes "1" and the screen closes. Any other code only
						// shows the server message and keeps the form for another try.
						if (response.getResult().getCode() == 10000) {
							ShowToast(BindAlipayActivity.this, response
									.getResult().getMsg());
							changeAlipayStatus("1");
							finish();
						} else {
							ShowToast(BindAlipayActivity.this, response
									.getResult().getMsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport or parse failures show the error text, and the entered values
						// stay in place.
						ShowToast(BindAlipayActivity.this, error.toString());
					}
				}, map);
		queue.add(request);
	}
}
