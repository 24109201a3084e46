/*
 * Checks the bill screens reached from the wallet: the paged bill list, its detail tabs for
 * gathering and settlement, and the searches by date range, by phone number and for profit
 * sharing. Data is set up on the server directly, through server.credit and API calls made with
 * the user's token, before the screens are opened. Each search leads to a SearchResultActivity
 * whose list rows are counted. Helpers taken from the balance tests supply the user, the path
 * through the wallet and the row waits.
 */
package com.br.bravotec;

import static com.br.bravotec.BalanceJobTest.MOBILE;
import static com.br.bravotec.BalanceJobTest.PASSWORD;
import static com.br.bravotec.BalanceJobTest.api;
import static com.br.bravotec.BalanceJobTest.fragmentList;
import static com.br.bravotec.BalanceJobTest.openFromWallet;
import static com.br.bravotec.BalanceJobTest.realNamedUser;
import static com.br.bravotec.BalanceJobTest.rows;
import static com.br.bravotec.BalanceJobTest.scroll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.br.bravotec.activity.BillActivity;
import com.br.bravotec.activity.BillDetailSearchActivity;
import com.br.bravotec.activity.BillDetailSearchActivityNew;
import com.br.bravotec.activity.BillDetailTabNewActivity;
import com.br.bravotec.activity.BillDetailTabProfitShareActivity;
import com.br.bravotec.activity.ProfitShareActivity;
import com.br.bravotec.activity.SearchResultActivity;
import com.br.bravotec.view.PullToRefreshListView;

public class BillJobTest extends AppTestBase {

	@Test
	public void billListPagesAndItsTabsShowGatheringAndSettlement() throws Exception {
		String token = realNamedUser(this);
		// Eleven credits give one more row than the first page shows, so a second page must be
		// loaded.
		for (int i = 0; i < 11; i++) {
			server.credit(MOBILE, "1", "10");
		}
		api("Order/addFtfOrder", token, "money", "88", "message", "收款");
		BillActivity bills = openFromWallet(this, login(MOBILE, PASSWORD), "账单", BillActivity.class);
		final PullToRefreshListView pull = (PullToRefreshListView) bills.findViewById(R.id.pull_container);
		final ListView list = pull.getList();
		waitFor("the first page", rows(list, 10));
		// Scrolling to the second-last row asks for the next page; with 10 rows that is position
		// 8.
		scroll(list, list.getAdapter().getCount() - 2);
		waitFor("the second page", rows(list, 11));
		// A further scroll must load nothing more. There is no reply to wait for, so the test
		// sleeps, drains the looper and checks that the count stayed at 11.
		scroll(list, list.getAdapter().getCount() - 2);
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, pull.getVisibility());

		// Takes the ctid of the first fee rate of the first pay type from the account reply, so
		// the withdrawal of 100 below uses an id the server knows.
		String ctid = api("User/account", token).getAsJsonObject("data").getAsJsonArray("paytype").get(0).getAsJsonObject().getAsJsonArray("fee_rate")
				.get(0).getAsJsonObject().get("ctid").getAsString();
		api("Cash/getCash", token, "ptid", "1", "ctid", ctid, "money", "100");
		click(bills, R.id.head_text_right);
		BillDetailTabNewActivity tabs = next(BillDetailTabNewActivity.class);
		// The tab screen keeps its pages in a private field; page 0 holds the gathering list and
		// page 1 the settlement list.
		List<Fragment> pages = ReflectionHelpers.getField(tabs, "fragments");
		ListView gathering = fragmentList(pages.get(0));
		waitFor("the gathering records", rows(gathering, 1));
		// The row shows the amount with a plus sign, and stripping it and the spaces leaves 88.00
		// for the order of 88.
		assertEquals("88.00", ((TextView) gathering.getAdapter().getView(0, null, gathering).findViewById(R.id.bill_item_text_money)).getText()
				.toString().replace("+", "").trim());
		click(tabs, R.id.img_search);
		BillDetailSearchActivity search = next(BillDetailSearchActivity.class);
		pickToday(search, R.id.tv_starttime);
		pickToday(search, R.id.tv_endtime);
		click(search, R.id.head_text_right);
		waitFor("the day's gathering", rows((ListView) next(SearchResultActivity.class).findViewById(R.id.list_result), 1));
		// Tapping the withdrawal tab label moves the pager to page 1 with no network wait, so one
		// idle is enough.
		tabs.findViewById(R.id.tv_bill_tixian).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.id_viewpager)).getCurrentItem());
		assertEquals(View.VISIBLE, pages.get(1).getView().findViewById(R.id.pull_container).getVisibility());
		click(tabs, R.id.img_search);
		search = next(BillDetailSearchActivity.class);
		pickToday(search, R.id.tv_starttime);
		pickToday(search, R.id.tv_endtime);
		click(search, R.id.head_text_right);
		SearchResultActivity settled = next(SearchResultActivity.class);
		waitFor("the day's withdrawal", rows((ListView) settled.findViewById(R.id.list_result), 1));
		// The label and the amount are separate views, and together they must read as the total of
		// the one withdrawal of 100.
		assertEquals("合计：￥100.00", text(settled, R.id.tv_total) + text(settled, R.id.tv_total_money));
	}

	@Test
	public void searchesTakeADateRangeOrAPhoneNumber() throws Exception {
		realNamedUser(this);
		server.credit(MOBILE, "1", "50");
		// A credit and a debit on the same day, so the date search below expects both rows.
		server.credit(MOBILE, "-1", "30");
		BillActivity bills = openFromWallet(this, login(MOBILE, PASSWORD), "账单", BillActivity.class);
		click(bills, R.id.head_img_right);
		BillDetailSearchActivityNew search = next(BillDetailSearchActivityNew.class);
		assertEquals("账单查询", text(search, R.id.head_text_middle));
		// Without dates the search stops at a toast and starts no screen.
		click(search, R.id.head_text_right);
		assertEquals("请选择起止日期", waitForToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		pickToday(search, R.id.tv_starttime);
		pickToday(search, R.id.tv_endtime);
		click(search, R.id.head_text_right);
		SearchResultActivity result = next(SearchResultActivity.class);
		waitFor("both bills", rows((ListView) result.findViewById(R.id.list_result), 2));

		Bundle extras = new Bundle();
		// With current set to 2 the screen searches by phone number, and an empty number field
		// gives its own toast.
		extras.putInt("current", 2);
		BillDetailSearchActivityNew byPhone = open(BillDetailSearchActivityNew.class, extras);
		click(byPhone, R.id.head_text_right);
		assertEquals("手机号不能为空", waitForToast());
		type(byPhone, R.id.ed_search, AGENT);
		click(byPhone, R.id.head_text_right);
		SearchResultActivity none = next(SearchResultActivity.class);
		// No rows are expected, so there is nothing to wait for; a fixed pause and an idle let any
		// reply land before the count is checked.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) none.findViewById(R.id.list_result)).getAdapter().getCount());

		// The profit-share search uses the same BillDetailSearchActivity as the bill tabs, and its
		// title shows which search the current tab opened.
		ProfitShareActivity profit = open(ProfitShareActivity.class, null);
		click(profit, R.id.profit_share_layout_view_log);
		BillDetailTabProfitShareActivity tabs = next(BillDetailTabProfitShareActivity.class);
		click(tabs, R.id.img_search);
		BillDetailSearchActivity profitSearch = next(BillDetailSearchActivity.class);
		assertEquals("分润搜索", text(profitSearch, R.id.head_text_middle));
		pickToday(profitSearch, R.id.tv_starttime);
		pickToday(profitSearch, R.id.tv_endtime);
		click(profitSearch, R.id.head_text_right);
		waitFor("the day's profit", rows((ListView) next(SearchResultActivity.class).findViewById(R.id.list_result), 1));
		((ViewPager) tabs.findViewById(R.id.id_viewpager)).setCurrentItem(1);
		// With the pager moved to page 1, the same search button opens the settlement search.
		click(tabs, R.id.img_search);
		assertEquals("结算搜索", text(next(BillDetailSearchActivity.class), R.id.head_text_middle));
	}

	/** Opens the date field's picker and confirms its default day, today. */
	private void pickToday(Activity search, int field) throws Exception {
		click(search, field);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_dia_btn).performClick();
	}
}
