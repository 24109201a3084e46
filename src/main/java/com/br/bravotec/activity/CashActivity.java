/*
 * Shows the cash screen and loads the shared SPConfig instance; the fields hold the views and the
 * amounts for a total, a fee and the sum actually received.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;

public class CashActivity extends BaseActivity implements View.OnClickListener {
	private RadioGroup radioGroup;
	private TextView text_fei, text_money, text_total;
	String money_total, money_sxf, money_reality;
	private RadioButton radioButton_li, radioButton_ji, radioButton_pu;
	private SPConfig spConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);
		spConfig = SPConfig.getInstance(this);
	}

	void initView() {
		text_fei = (TextView) findViewById(R.id.cash_text_fei);
		text_total = (TextView) findViewById(R.id.cash_text_money);
		text_money = (TextView) findViewById(R.id.cash_text_getmoney);
		// Html.fromHtml renders 0.0 in the given colour between the received-amount label and the
		// currency text.
		text_money.setText(Html.fromHtml("实际到账" + "<font color=#be3939>" + "0.0" + "</font>" + "元"));
	}

	void setData() {

	}

	@Override
	public void onClick(View v) {
	}
}
