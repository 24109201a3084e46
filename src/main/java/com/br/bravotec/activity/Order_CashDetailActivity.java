/*
 * Displays one withdrawal/settlement record passed in as a serializable "info" extra. onCreate
 * reads the record, binds the views in initView and fills them in setData, where the received
 * amount is computed from the settlement amount and the fee fields. Status "0" is shown as pending
 * with no settlement time; any other status is shown as success with its settlement time.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.Account_cashInfo;
import com.br.bravotec.util.ConvertTime;

public class Order_CashDetailActivity extends BaseActivity {
	private ImageView img_left;
	private Account_cashInfo info;
	private TextView text_title, text_account_price, text_account_type,
			text_account_mode, text_status, text_price, text_gettime,
			text_overtime, text_sn, text_fee;
	private LinearLayout linear_load;
	private RelativeLayout rela_no_network, rela_no_data;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cashdetail);
		// info must be present under the "info" key because setData dereferences it with no check.
		info = (Account_cashInfo) getIntent().getExtras().getSerializable(
				"info");
		initView();
		setData();
	}

	void initView() {
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		img_left = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("详情");
		
		text_sn = (TextView) findViewById(R.id.order_detail_sn);
		text_price = (TextView) findViewById(R.id.order_detail_price);
		text_account_price = (TextView) findViewById(R.id.order_detail_account_price);
		text_account_type = (TextView) findViewById(R.id.order_detail_account_type);
		text_account_mode = (TextView) findViewById(R.id.order_detail_account_mode);
		text_fee = (TextView) findViewById(R.id.order_detail_pay_fee);
		text_status = (TextView) findViewById(R.id.order_detail_status);
		text_gettime = (TextView) findViewById(R.id.order_detail_gettime);
		text_overtime = (TextView) findViewById(R.id.order_detail_overtime);

		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void setData() {
		text_sn.setText("订单号：" + info.getSn());
		text_account_price.setText("结算金额：" + info.getMoney());
		// Amount received: money minus the rate fee, minus the fixed fee
		Float Realy_money=Float.parseFloat(info.getMoney())*(1-Float.parseFloat(info.getFee_rate()))-Float.parseFloat(info.getFee_static());
		text_price.setText("实得金额：" +String.format("%.2f", Realy_money));
		text_fee.setText("结算费：" + info.getFee_static());
		text_account_type.setText("结算类型：" + info.getPt_name());
		text_account_mode.setText("结算方式：" + info.getCt_name());
		// Only "0" counts as pending; any other value takes the success branch and shows the
		// dispostime.
		if (info.getStatus().equals("0")) {
			text_gettime.setText("提现时间："
					+ ConvertTime.converttime1(info.getAddtime()));
			text_overtime.setVisibility(View.GONE);
			text_status.setText("状态：待下发");
		} else {
			text_gettime.setText("提现时间："
					+ ConvertTime.converttime1(info.getAddtime()));
			text_overtime.setText("结算时间：" + ConvertTime.converttime1(info.getDispostime()));
			text_status.setText("状态：成功");
		}
	}
}
