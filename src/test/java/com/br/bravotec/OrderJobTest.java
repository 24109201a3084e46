/*
 * Drives the order screens against the test server. One test opens a shop-order detail with an sn
 * the server cannot load, then checks that tapping its phone starts nothing. The other creates two
 * face-to-face orders through the API and pays one. It then checks that the order screen lists one
 * shop order per tab and the face-to-face orders as unpaid and paid, and that rows open their
 * details. The screen's list fields are read by name through reflection.
 */
package com.br.bravotec;

import static com.br.bravotec.BalanceJobTest.api;
import static com.br.bravotec.BalanceJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.br.bravotec.activity.OrderManagementActivity;
import com.br.bravotec.activity.Order_DetailActivity;
import com.br.bravotec.activity.Order_TftDetailActivity;

public class OrderJobTest extends AppTestBase {

	@Test
	public void shopOrderDetailThatFailedToLoadTakesATapOnItsPhone() throws Exception {
		Bundle extras = new Bundle();
		// An sn of 0 yields a detail that fails to load, so the test waits for the no-data view
		// before tapping.
		extras.putString("sn", "0");
		final Order_DetailActivity detail = open(Order_DetailActivity.class, extras);
		waitFor("the failure", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.rela_no_data).getVisibility() == View.VISIBLE;
			}
		});
		// With the load failed there is no number to call, and tapping the phone starts no
		// activity.
		click(detail, R.id.order_detail_tel);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void orderPagerListsShopAndFaceToFaceOrdersByTabAndOpensTheirDetail() throws Exception {
		// AGENT is approved before any order is created through the API.
		server.approve(AGENT);
		String token = api("User/login", null, "mobile", AGENT, "password", "agent888").getAsJsonObject("data").get("access_token").getAsString();
		// The 66 order stays unpaid, while the 77 order is paid with the acquirer set to succeed,
		// so each face-to-face tab gets exactly one row.
		String sn = api("Order/addFtfOrder", token, "money", "66", "message", "午餐").getAsJsonObject("data").get("sn").getAsString();
		String paid = api("Order/addFtfOrder", token, "money", "77", "message", "晚餐").getAsJsonObject("data").get("sn").getAsString();
		server.acquirerPays(true);
		api("Pay/payFtf", token, "order_sn", paid);
		login(AGENT, "agent888");
		final OrderManagementActivity orders = open(OrderManagementActivity.class, null);
		// Tabs and expected goods are paired by index: each of the three shop-order lists must
		// show one order with that title.
		String[] tabs = { "listview1", "listview2", "listview3" }, goods = { "蓝牙耳机", "保温杯", "手机支架" };
		for (int i = 0; i < tabs.length; i++) {
			ListView list = ReflectionHelpers.getField(orders, tabs[i]);
			waitFor("the shop orders of tab " + i, rows(list, 1));
			assertEquals(goods[i], ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_order_item_title)).getText().toString());
		}
		tapRow((ListView) ReflectionHelpers.getField(orders, "listview1"), 0);
		final Order_DetailActivity shop = next(Order_DetailActivity.class);
		waitFor("the shop order's detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(shop, R.id.order_detail_orderid).equals("订单号：20240103091500002");
			}
		});
		assertEquals("商品：蓝牙耳机等多件商品", text(shop, R.id.order_detail_shopname));
		assertEquals("购买数量：3件", text(shop, R.id.order_detail_num));
		assertEquals("状态：等待商家发货", text(shop, R.id.order_detail_state));

		// The face-to-face button swaps which pager is visible.
		click(orders, R.id.order_m_ysk);
		assertEquals(View.VISIBLE, orders.findViewById(R.id.order_ftfpager).getVisibility());
		assertEquals(View.GONE, orders.findViewById(R.id.order_pager).getVisibility());
		ListView unpaid = ReflectionHelpers.getField(orders, "listviewf1");
		waitFor("the unpaid face-to-face order", rows(unpaid, 1));
		waitFor("the paid face-to-face order", rows((ListView) ReflectionHelpers.getField(orders, "listviewf2"), 1));

		tapRow(unpaid, 0);
		final Order_TftDetailActivity detail = next(Order_TftDetailActivity.class);
		// The detail loads asynchronously. It is ready once the shown number contains the sn that
		// the tapped row put in the intent, and that sn must be the 66 order's.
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
