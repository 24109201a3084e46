/*
 * Drives the wallet's money screens under Robolectric: balance paging and withdrawal, per-channel
 * income and a cash record's detail, profit share and its withdrawal, and the rate and fee on the
 * success screen. Each test first makes a real-named user through realNamedUser and puts money on
 * the account with server.credit. It then works the screens and checks both what they show and
 * what the server's User/account reply says afterwards. The static helpers support this: api posts
 * forms straight to the server with the user's token, rows gives waitFor conditions, and scroll
 * and pull imitate gestures on a PullToRefreshListView.
 */
package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.br.bravotec.activity.BalanceActivity;
import com.br.bravotec.activity.BenefitGetmoneyActivity;
import com.br.bravotec.activity.BillDetailTabBalanceActivity;
import com.br.bravotec.activity.BillDetailTabProfitShareActivity;
import com.br.bravotec.activity.GetMoneyActivity;
import com.br.bravotec.activity.GetMoneyActivity2;
import com.br.bravotec.activity.GetMoneySuccessActivity;
import com.br.bravotec.activity.IncomeActivity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.Order_CashDetailActivity;
import com.br.bravotec.activity.ProfitShareActivity;
import com.br.bravotec.activity.SelectChannelGetMoneyActivity;
import com.br.bravotec.activity.Wallet_Activity;
import com.br.bravotec.entity.Account_cashInfo;
import com.br.bravotec.view.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BalanceJobTest extends AppTestBase {

	/**
	 * The single account that every test in this class registers and logs in with.
	 */
	static final String MOBILE = "13811112222", PASSWORD = "secret66";

	@Test
	public void balanceListsPagesAndWithdrawsToTheSuccessScreen() throws Exception {
		// The token comes from a direct API login and feeds the api calls; the screen login
		// further down is separate and drives the UI.
		final String token = realNamedUser(this);
		// Twelve face-to-face orders of 101 to 112, two more than the first page the list is
		// expected to hold, so the second page carries exactly 2.
		for (int i = 1; i <= 12; i++) {
			api("Order/addFtfOrder", token, "money", String.valueOf(100 + i), "message", "收款" + i);
		}
		// Credits 300 under the key "1". The balance screen shows it as 300.00, and the withdrawal
		// below brings it to 200.00.
		server.credit(MOBILE, "1", "300");
		final BalanceActivity balance = openFromWallet(this, login(MOBILE, PASSWORD), "余额", BalanceActivity.class);
		// getList gives the inner ListView, so rows are counted there and not on the pull
		// container.
		final ListView list = ((PullToRefreshListView) balance.findViewById(R.id.pull_container)).getList();
		waitFor("the first page", rows(list, 10));
		assertEquals("300.00", text(balance, R.id.balance_num));
		// Selects the row two from the adapter's end (footer included), so the list reaches its
		// bottom and the next page loads, taking the rows from 10 to 12.
		scroll(list, list.getAdapter().getCount() - 2);
		waitFor("the second page", rows(list, 12));
		// Back at the top, a pull reloads from the first page, so the rows drop back to 10 instead
		// of staying at 12.
		scroll(list, 0);
		pull((PullToRefreshListView) balance.findViewById(R.id.pull_container));
		waitFor("page 1 again", rows(list, 10));

		// The balance withdrawal goes through a channel picker, whose first row leads to
		// BenefitGetmoneyActivity.
		click(balance, R.id.balance_share_get_money);
		SelectChannelGetMoneyActivity channels = next(SelectChannelGetMoneyActivity.class);
		tapRow((ListView) channels.findViewById(R.id.listview_linear_select_channel), 0);
		BenefitGetmoneyActivity withdraw = next(BenefitGetmoneyActivity.class);
		ListView ways = (ListView) withdraw.findViewById(R.id.listview_getmoney_pay_way);
		// This is the latest dialog before any tap; the assertSame below proves that the rejected
		// amount opened no new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		// 20 is under the 50 the toast names, so tapping a payout way only shows the toast.
		type(withdraw, R.id.activity_getmoney_edit, "20");
		tapRow(ways, 0);
		assertEquals("结算金额必须大于50元", waitForToast());
		assertSame(before, ShadowDialog.getLatestDialog());
		type(withdraw, R.id.activity_getmoney_edit, "100");
		tapRow(ways, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("¥100.00", ((TextView) confirm.findViewById(R.id.tv_jiesuan_money)).getText().toString());
		// Runs the dialog's queued layout so the card view has a measured width to check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TextView card = (TextView) confirm.findViewById(R.id.tv_bank_card);
		// The same card number that realNamedUser sent as bank_no.
		assertEquals("6222020000001234", card.getText().toString());
		assertTrue("the card number has room", card.getWidth() > 0);
		confirm.findViewById(R.id.btn_ok).performClick();
		GetMoneySuccessActivity success = next(GetMoneySuccessActivity.class);
		assertEquals("¥100.00", text(success, R.id.get_money_tv));
		assertTrue(text(success, R.id.tv_getmoney_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The server's own figures: 300 credited minus 100 withdrawn leaves 200.00 on the first
		// paytype.
		JsonObject account = api("User/account", token);
		assertEquals("200.00", account.getAsJsonObject("data").getAsJsonArray("paytype").get(0).getAsJsonObject().get("money").getAsString());
		// After the withdrawal, the balance screen reloads its totals on restart and must show
		// 200.00.
		restartShows(balance, R.id.balance_num, "200.00");

		click(balance, R.id.balance_layout_view_log);
		BillDetailTabBalanceActivity log = next(BillDetailTabBalanceActivity.class);
		// Reads the log screen's private fragments list; index 0 holds the gathering records and
		// index 1 the withdrawals.
		List<Fragment> pages = ReflectionHelpers.getField(log, "fragments");
		// The gathering page lists the twelve orders made above, ten on its first page.
		waitFor("the gathering records", rows(fragmentList(pages.get(0)), 10));
		log.findViewById(R.id.tv_bill_tixian).performClick();
		// The single withdrawal of 100 made above.
		waitFor("the withdrawal", rows(fragmentList(pages.get(1)), 1));
	}

	@Test
	public void incomeListsChannelsAndACashRecordOpensItsDetail() throws Exception {
		String token = realNamedUser(this);
		// Credits 500 under the key "2"; the channel row checked below shows this total.
		server.credit(MOBILE, "2", "500");
		// Takes the ctid of the first withdrawal type on the second paytype; getCash needs it to
		// pick the rate.
		String t0 = api("User/account", token).getAsJsonObject("data").getAsJsonArray("paytype").get(1).getAsJsonObject().getAsJsonArray("fee_rate").get(0)
				.getAsJsonObject().get("ctid").getAsString();
		// Withdraws 120 through the API, leaving 380 of the 500. The record this creates is read
		// back further down.
		api("Cash/getCash", token, "ptid", "2", "ctid", t0, "money", "120");
		server.approve(MOBILE);
		// The app logs in after the approval, so the screens start with that session.
		login(MOBILE, PASSWORD);
		IncomeActivity income = open(IncomeActivity.class, null);
		final ListView channels = (ListView) income.findViewById(R.id.income_list);
		waitFor("the channels", rows(channels, 6));
		// getView positions include the list's headers, so the header count is added to reach the
		// second data row, whose figures match key "2".
		View union = channels.getAdapter().getView(channels.getHeaderViewsCount() + 1, null, channels);
		assertEquals("余额:￥380.00", ((TextView) union.findViewById(R.id.money_text_case_num)).getText().toString());
		assertEquals("总额:￥500.00", ((TextView) union.findViewById(R.id.money_text_casetotal_num)).getText().toString());
		union.findViewById(R.id.money_text_case_get).performClick();
		GetMoneyActivity cash = next(GetMoneyActivity.class);
		type(cash, R.id.cash_money, "100");
		// The net amount for 100 with the first withdrawal type; the second type, tapped next,
		// gives 2.00 more.
		assertEquals("实际到账97.45元", text(cash, R.id.cash_text_getmoney));
		tapRow((AdapterView<?>) cash.findViewById(R.id.case_list), 1);
		assertEquals("实际到账99.45元", text(cash, R.id.cash_text_getmoney));

		// Fetches from the server the first type 1 settlement record, which is the getCash
		// withdrawal above.
		JsonObject record = api("Bill/settlement", token, "type", "1").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
		Bundle extras = new Bundle();
		// The detail screen takes the record as a Serializable under "info", so the JSON is first
		// turned into Account_cashInfo.
		extras.putSerializable("info", new Gson().fromJson(record, Account_cashInfo.class));
		Order_CashDetailActivity detail = open(Order_CashDetailActivity.class, extras);
		assertEquals("结算金额：120.00", text(detail, R.id.order_detail_account_price));
		// 117.34 is the 120.00 withdrawn less a 2.66 deduction.
		assertEquals("实得金额：117.34", text(detail, R.id.order_detail_price));
		assertEquals("状态：待下发", text(detail, R.id.order_detail_status));
	}

	@Test
	public void profitShareListsItsTabsAndWithdraws() throws Exception {
		final String token = realNamedUser(this);
		// Credits 200 under "-1", the key whose balance the server reports as split_usable.
		server.credit(MOBILE, "-1", "200");
		final ProfitShareActivity profit = openFromWallet(this, login(MOBILE, PASSWORD), "分润", ProfitShareActivity.class);
		final ListView list = ((PullToRefreshListView) profit.findViewById(R.id.pull_container)).getList();
		waitFor("the profit list", rows(list, 1));
		assertEquals("200.00", text(profit, R.id.profit_num));
		// The available and cumulative totals are equal because nothing has been withdrawn yet.
		assertEquals("200.00", text(profit, R.id.profit_add_total));
		assertEquals("200.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bill_item_text_money)).getText().toString());

		click(profit, R.id.profit_share_get_money);
		BenefitGetmoneyActivity withdraw = next(BenefitGetmoneyActivity.class);
		assertEquals("分润结算", text(withdraw, R.id.head_text_middle));
		// 300 is over the 200 available, so confirming gives the toast instead of a dialog.
		type(withdraw, R.id.activity_getmoney_edit, "300");
		click(withdraw, R.id.getmoney_text_ok);
		assertEquals("结算金额超过可结算金额", waitForToast());
		type(withdraw, R.id.activity_getmoney_edit, "100");
		click(withdraw, R.id.getmoney_text_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		GetMoneySuccessActivity success = next(GetMoneySuccessActivity.class);
		// 98.00 reaches the user out of the 100 withdrawn, after 2.00 is deducted.
		assertEquals("¥98.00", text(success, R.id.tv_getmoney_actul));
		// 200 minus the 100 withdrawn leaves 100.00 usable.
		assertEquals("100.00", api("User/account", token).getAsJsonObject("data").getAsJsonObject("total").get("split_usable").getAsString());
		restartShows(profit, R.id.profit_num, "100.00");

		click(profit, R.id.profit_share_layout_view_log);
		BillDetailTabProfitShareActivity tabs = next(BillDetailTabProfitShareActivity.class);
		List<Fragment> pages = ReflectionHelpers.getField(tabs, "fragments");
		final ListView income = fragmentList(pages.get(0));
		waitFor("the profit income", rows(income, 1));
		// Switches the income page to upgrade profits. None were credited, so the page's no-data
		// view must appear.
		pages.get(0).getView().findViewById(R.id.tv_upgrade).performClick();
		final View none = pages.get(0).getView().findViewById(R.id.rela_no_data);
		waitFor("the empty upgrade profits", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		tabs.findViewById(R.id.tv_bill_tixian).performClick();
		// Lets the tab switch finish before the second page's list is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView cash = fragmentList(pages.get(1));
		waitFor("the profit withdrawal", rows(cash, 1));
		// The withdrawal tab also moves the pager to its second page.
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.id_viewpager)).getCurrentItem());
	}

	@Test
	public void walletWithdrawalShowsItsRateAndFeeOnTheSuccessScreen() throws Exception {
		final String token = realNamedUser(this);
		server.credit(MOBILE, "1", "300");
		login(MOBILE, PASSWORD);
		// The first withdrawal type of the first paytype supplies the rate fields for the extras
		// below.
		JsonObject rate = api("User/account", token).getAsJsonObject("data").getAsJsonArray("paytype").get(0).getAsJsonObject()
				.getAsJsonArray("fee_rate").get(0).getAsJsonObject();
		// GetMoneyActivity2 is opened directly. Its extras carry the channel, the withdrawal type,
		// the 300 limit and amount, and the rate under the keys "fate" (fee_rate) and "fee"
		// (fee_static).
		Bundle extras = new Bundle();
		extras.putString("ptid", "1");
		for (String key : new String[] { "ct_name", "ctid" }) {
			extras.putString(key, rate.get(key).getAsString());
		}
		extras.putString("max", "300");
		extras.putString("money", "300");
		extras.putString("fate", rate.get("fee_rate").getAsString());
		extras.putString("fee", rate.get("fee_static").getAsString());
		GetMoneyActivity2 withdraw = open(GetMoneyActivity2.class, extras);
		type(withdraw, R.id.activity_getmoney_edit, "100");
		click(withdraw, R.id.getmoney_text_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		GetMoneySuccessActivity success = next(GetMoneySuccessActivity.class);
		// The success screen repeats the chosen type's rate and fixed fee.
		assertEquals("0.60%", text(success, R.id.tv_handling_charge));
		assertEquals("2.00元", text(success, R.id.tv_withdrawal_fee));
	}

	/** Comes back to a screen, which reloads its totals, and waits for one of them to show the value. */
	private void restartShows(final Activity screen, final int id, final String value) throws Exception {
		// The method is called directly by reflection, so no other step of a real restart runs.
		ReflectionHelpers.callInstanceMethod(screen, "onRestart");
		waitFor(value, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(screen, id).equals(value);
			}
		});
	}

	/** The list shows n rows besides its header and footer. */
	static Callable<Boolean> rows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A null adapter counts as not ready. For example, an adapter count of 12 with one
				// header and one footer is 10 rows.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		};
	}

	/**
	 * Needs the fragment's view to exist already, since Fragment.getView gives null before the
	 * view is created.
	 */
	static ListView fragmentList(Fragment page) {
		return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_container)).getList();
	}

	/** Registers MOBILE through the screens and gives its basic real-name data, as the data screen would; returns a session token. */
	static String realNamedUser(AppTestBase t) throws Exception {
		t.register(MOBILE, PASSWORD);
		// Logs in by API to get the token that the direct calls need.
		String token = api("User/login", null, "mobile", MOBILE, "password", PASSWORD).getAsJsonObject("data").get("access_token").getAsString();
		// Type 1 sends the basic real-name data; its bank_no is the card that the balance
		// withdrawal dialog later shows.
		api("User/improveInformation", token, "type", "1", "name", "张三", "card_no", "110101199001011234", "bank", "中国工商银行",
				"bank_name", "中国工商银行深圳福田支行", "bank_no", "6222020000001234", "bank_mobile", MOBILE);
		return token;
	}

	/** Posts a form to the server's path as the app does and returns the parsed reply. */
	static JsonObject api(String path, String token, String... kv) throws Exception {
		// With no token, the body starts with '&' before the first pair.
		StringBuilder body = new StringBuilder(token == null ? "" : "access_token=" + token);
		// Pairs are read two at a time, so an odd trailing key is dropped. Only values are
		// URL-encoded; keys go as written.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://admin.paysite.example/index.php/" + path).openConnection();
		// setDoOutput turns the request into a POST.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// getInputStream throws IOException on an HTTP error status, which fails the calling test.
		InputStream in = c.getInputStream();
		// The \A delimiter makes the whole reply one token; an empty reply makes next() throw
		// NoSuchElementException.
		String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The reply must be a JSON object, or getAsJsonObject throws.
		return JsonParser.parseString(reply).getAsJsonObject();
	}

	/** Taps the wallet menu entry with the given label and opens the screen it starts. */
	static <T extends Activity> T openFromWallet(AppTestBase t, Main_Tab_Activity tabs, String label, Class<T> screen) throws Exception {
		// Needs the wallet to be the current tab after login, or the cast fails.
		final Wallet_Activity wallet = (Wallet_Activity) tabs.getLocalActivityManager().getActivity(tabs.getTabHost().getCurrentTabTag());
		// The menu is tapped only after the wallet's paytype field is filled.
		t.waitFor("the wallet's account", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ReflectionHelpers.getField(wallet, "paytype") != null;
			}
		});
		// indexOf gives -1 when the label is not in img_text2.
		int position = java.util.Arrays.asList(wallet.img_text2).indexOf(label);
		tapRow((AdapterView<?>) wallet.findViewById(R.id.wallet_gridview_one), position);
		return t.next(screen);
	}

	/** Scrolls a list to show the row, and lets it lay out as a frame would. */
	static void scroll(ListView list, int position) {
		list.setSelection(position);
		// Five idles of 50 ms advance the main looper by 250 ms, so layout and any load the
		// selection starts can run.
		for (int i = 0; i < 5; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	/** Drags the list down from its top and lets go, as a user pulls to refresh. */
	static void pull(View container) {
		// All events share downTime t and are 10 ms apart. The finger moves from y 10 to 60 and
		// then to 600, a 590-pixel drag, and is released there.
		long t = SystemClock.uptimeMillis();
		container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
	}

}
