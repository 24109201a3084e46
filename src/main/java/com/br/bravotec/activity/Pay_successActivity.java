/*
 * Confirms a finished payment, showing the amount from the "money" extra (empty when absent)
 * highlighted in the message, then lets the user return to the main tabs or simply close.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.br.bravotec.R;

public class Pay_successActivity extends Activity implements View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		initView();
	}

	private void initView() {
		ImageView head_img_left = (ImageView) findViewById(R.id.head_img_left);
		// The header's back arrow is made visible explicitly and wired to this activity's onClick.
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		TextView text_title = (TextView) findViewById(R.id.head_text_title);
		TextView text_money = (TextView) findViewById(R.id.pay_money);
		
		text_title.setText("确认支付");
		text_money.setText(Html.fromHtml("您已成功支付" + "<font color=#FFB400>"
				+ getIntent().getExtras().getString("money", "") + "</font>元"));
		findViewById(R.id.tv_iknow).setOnClickListener(this);

	}

	/**
	 * Acknowledging opens Main_Tab_Activity and closes this screen, while the back arrow only
	 * closes it and returns to whatever started it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_iknow:
			startActivity(new Intent(this, Main_Tab_Activity.class));
			finish();
			break;
		case R.id.head_img_left:
			finish();
			break;
		}
	}

}
