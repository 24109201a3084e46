package com.br.bravotec;

import static com.br.bravotec.BalanceJobTest.MOBILE;
import static com.br.bravotec.BalanceJobTest.PASSWORD;
import static com.br.bravotec.BalanceJobTest.api;
import static com.br.bravotec.BalanceJobTest.realNamedUser;
import static com.br.bravotec.BalanceJobTest.tapRow;
import static com.br.bravotec.BalanceJobTest.text;
import static com.br.bravotec.BalanceJobTest.rows;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import android.view.View;
import android.widget.ListView;

import com.br.bravotec.activity.OrderManagementActivity;
import com.br.bravotec.activity.Order_TftDetailActivity;

public class OrderJobTest extends AppTestBase {

	@Test
	public void orderPagerListsShopAndFaceToFaceOrdersAndOpensTheirDetail() throws Exception {
		String token = realNamedUser(this);
		String sn = api("Order/addFtfOrder", token, "money", "66", "message", "午餐").getAsJsonObject("data").get("sn").getAsString();
		api("Order/addFtfOrder", token, "money", "77", "message", "晚餐");
		login(MOBILE, PASSWORD);
		final OrderManagementActivity orders = open(OrderManagementActivity.class, null);
		waitFor("the shop orders", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((View) ReflectionHelpers.getField(orders, "rela_no_data2")).getVisibility() == View.VISIBLE;
			}
		});

		click(orders, R.id.order_m_ysk);
		assertEquals(View.VISIBLE, orders.findViewById(R.id.order_ftfpager).getVisibility());
		assertEquals(View.GONE, orders.findViewById(R.id.order_pager).getVisibility());
		ListView unpaid = ReflectionHelpers.getField(orders, "listviewf1");
		waitFor("the unpaid face-to-face orders", rows(unpaid, 2));
		final View nonePaid = ReflectionHelpers.getField(orders, "rela_no_dataf2");
		waitFor("no paid face-to-face order", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return nonePaid.getVisibility() == View.VISIBLE;
			}
		});

		tapRow(unpaid, 1);
		final Order_TftDetailActivity detail = next(Order_TftDetailActivity.class);
		waitFor("the order's detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.order_detail_sn).contains(detail.getIntent().getStringExtra("sn"));
			}
		});
		assertEquals("订单号：" + sn, text(detail, R.id.order_detail_sn));
		assertEquals("金额：66.00", text(detail, R.id.order_detail_price));
		assertEquals("状态：未付款", text(detail, R.id.order_detail_status));
	}
}
