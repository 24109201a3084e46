/*
 * Takes a phone number for an order passed in through the intent extras and submits a payment
 * request for it through Connect. "sn" and "money" fill the screen, and "order_type" defaults to
 * "1" when absent. On success it shows the server result, then closes this screen and any open
 * OrderActivity or FaceToPayActivity through their static references. On failure it only dismisses
 * the dialog and shows the message, so the user can edit the number and retry.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.PayParams;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;

public class MSGActivity extends BaseActivity implements View.OnClickListener{
	private EditText edit_phone;
	private TextView text_orderNum, text_title, text_money;
	private Button button_sent;
	private String order_num;
	/**
	 * Not cancelable, so it stays up for the whole request; both callbacks in pay() dismiss it.
	 */
	ProgressDialog pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		pb = new ProgressDialog(this);
		pb.setMessage("正在提交订单，请稍等...");
		pb.setCancelable(false);
		initView();
	}

	void initView() {
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(getResources().getString(R.string.msg_title));
		text_orderNum = (TextView) findViewById(R.id.text_ordernum);
		text_money = (TextView) findViewById(R.id.text_money);
		// The launching intent must carry extras; "sn" is kept here because pay() sends it as the
		// order number.
		order_num = getIntent().getExtras().getString("sn");
		text_orderNum.setText(order_num);
		text_money.setText(getIntent().getExtras().getString("money"));
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.msg_button_sent).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_button_sent:
			pay();
			break;
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	void pay() {

		// Only the trimmed length is checked, so any 11 characters pass, for example " 12345678901
		// " trims to 11 and is accepted.
		if (edit_phone.getText().toString() != null
				&& edit_phone.getText().toString().trim().length() == 11) {
			pb.show();
			final PayParams info_params = new PayParams();
			info_params.setMobile(edit_phone.getText().toString().trim());
			info_params.setOrder_sn(order_num);
			// A caller that sets no "order_type" extra gets "1".
			info_params.setOrder_type(getIntent().getExtras().getString("order_type", "1"));

			RequestParam param = new RequestParam(WebSite.PayKongUrl,
					info_params, this, 18, AppConfig.PFID);
			Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

				@Override
				public void onSuccess(Object result) {
					ShowToast(MSGActivity.this, result.toString());
					pb.dismiss();
					MSGActivity.this.finish();
					// These static references are null when those screens were never created, so
					// each is checked before finishing.
					if (OrderActivity.activity != null) {
						OrderActivity.activity.finish();
					}
					if (FaceToPayActivity.activity != null) {
						FaceToPayActivity.activity.finish();
					}
				}

				@Override
				public void onFailure(String message) {
					// The screen stays open on failure, unlike onSuccess, so the number can be
					// corrected and sent again.
					pb.dismiss();
					ShowToast(MSGActivity.this, message);
				}
			});

		} else {
			ShowToast(this, getResources().getString(R.string.msg_tel_no));
		}
	}
}
