/*
 * Shows a single order, either an in-person order or an online shop order, as chosen by the "type"
 * extra ("2" by default, "1" for online). getData picks the endpoint and request code from type
 * and sends the request through Connect. On success it passes the untyped result to setData, which
 * casts it to the entity that matches the same type. Both methods read type, so it must not change
 * between request and response. Tapping the no-data panel repeats the request.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.OrderFtfDataInfo;
import com.br.bravotec.entity.OrderShopData;
import com.br.bravotec.entity.Order_baseInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.ConvertTime;

public class Order_TftDetailActivity extends BaseActivity {

	private LinearLayout linear_load;
	private RelativeLayout rela_no_network, rela_no_data;
	private ImageView img_left;
	private TextView text_title, text_sn, text_money, text_desc, text_status,
			text_addtime, text_paytime;
	private String type;// 2 面对面订单 1 网购订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_tftdetail);
		type = getIntent().getExtras().getString("type", "2");

		initView();
		getData();
	}

	void initView() {
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);

		img_left = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("订单详情");

		text_sn = (TextView) findViewById(R.id.order_detail_sn);
		text_money = (TextView) findViewById(R.id.order_detail_price);
		text_desc = (TextView) findViewById(R.id.order_detail_des);
		text_status = (TextView) findViewById(R.id.order_detail_status);
		text_addtime = (TextView) findViewById(R.id.order_detail_addtime);
		text_paytime = (TextView) findViewById(R.id.order_detail_paytime);

		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Lets the user retry after a failed load, since onFailure shows this panel.
		rela_no_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	void getData() {
		linear_load.setVisibility(View.VISIBLE);
		// Hides the no-data panel so that a retry started from it shows only the loading panel.
		rela_no_data.setVisibility(View.GONE);
		Order_baseInfo params = new Order_baseInfo();
		params.setSn(getIntent().getExtras().getString("sn"));

		RequestParam param = null;
		// Type "2" uses the in-person detail URL with code 14, and type "1" uses the shop detail
		// URL with code 11; setData relies on this pairing when it casts the result.
		if (type.equals("2"))
			param = new RequestParam(WebSite.FtfOrderdetailUrl, params,
					Order_TftDetailActivity.this, 14, AppConfig.PFID);
		else if (type.equals("1"))
			param = new RequestParam(WebSite.ShopOrderDetailUrl, params,
					Order_TftDetailActivity.this, 11, AppConfig.PFID);

		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				setData(result);

				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.VISIBLE);
			}
		});
	}

	void setData(Object order_info) {
		if (type.equals("1")) {
			OrderShopData info = (OrderShopData) order_info;
			text_sn.setText("订单号：" + info.getSn());
			text_money.setText("金额：" + info.getMoney());
			text_desc.setText("类型：网购");

			String status = info.getStatus();
			// Pay time is hidden for unpaid (0) and closed (5) orders and shown for 2, 3 and 4; an
			// unknown code leaves both the status text and the pay-time visibility as they were.
			switch (Integer.parseInt(status)) {
			case 0:
				text_status.setText("状态：待付款");
				text_paytime.setVisibility(View.GONE);
				break;
			case 1:
				text_status.setText("状态：已付款");
				text_paytime.setVisibility(View.VISIBLE);
				break;
			case 2:
				text_status.setText("状态：已发货待确认");
				text_paytime.setVisibility(View.VISIBLE);
				break;
			case 3:
				text_status.setText("状态：交易完成");
				text_paytime.setVisibility(View.VISIBLE);
				break;
			case 4:
				text_status.setText("状态：退货");
				text_paytime.setVisibility(View.VISIBLE);
				break;
			case 5:
				text_status.setText("状态：订单关闭");
				text_paytime.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			// Runs after the switch, so for status "1" the pay time ends up hidden even though
			// case 1 made it visible.
			if (status.equals("1")) {
				text_paytime.setVisibility(View.GONE);
				text_status.setText("状态：已付款");
			}
			// Both time lines are filled even when the pay-time row is hidden, each built from the
			// raw value passed through ConvertTime.converttime1.
			text_addtime.setText("下单时间："
					+ ConvertTime.converttime1(info.getAddtime()));
			text_paytime.setText("支付时间："
					+ ConvertTime.converttime1(info.getPaytime()));
		} else {
			OrderFtfDataInfo info = (OrderFtfDataInfo) order_info;
			text_sn.setText("订单号：" + info.getSn());
			text_money.setText("金额：" + info.getMoney());
			text_desc.setText("描述：" + info.getDesc());
			// In-person orders have two outcomes: "1" shows paid, and anything else hides the pay
			// time and shows unpaid.
			if (info.getStatus().equals("1"))
				text_status.setText("状态：已付款");
			else {
				text_paytime.setVisibility(View.GONE);
				text_status.setText("状态：未付款");
			}
			text_addtime.setText("下单时间："
					+ ConvertTime.converttime1(info.getAddtime()));
			text_paytime.setText("支付时间："
					+ ConvertTime.converttime1(info.getPaytime()));
		}
	}

}
