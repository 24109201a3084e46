/*
 * Checks an agent's merchant screens against the test server. Accounts are registered through the
 * API with an inviter, which gives the agent both direct and indirect merchants. The UI is then
 * driven from the Me tab through the level list, the per-level merchant list, its status filter
 * and the merchant search. A second test lists the small-finance products, takes one application
 * through its form checks and confirms through the API that the server recorded it as a push
 * message. account reads the SMS code back from the test server, so it takes the running test
 * instance.
 */
package com.br.bravotec;

import static com.br.bravotec.BalanceJobTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.MerSearchActicivity;
import com.br.bravotec.activity.MerSearchResultActicivity;
import com.br.bravotec.activity.MerchantActivity;
import com.br.bravotec.activity.Merchant_LevelActivity;
import com.br.bravotec.activity.XwjrActivity;
import com.br.bravotec.activity.XwjrDetailActivity;
import com.br.bravotec.view.PullToRefreshListView;

public class MerchantJobTest extends AppTestBase {

	static final String PASSWORD = "secret66";

	@Test
	public void agentSeesMerchantsPerLevelByStatusPagedAndFoundBySearch() throws Exception {
		// Registers 11 accounts invited by AGENT, with i running from 10 to 20, and keeps only the
		// first one's token for the real-name steps below.
		String first = null;
		for (int i = 10; i < 21; i++) {
			String token = account(this, "138000000" + i, AGENT);
			first = first == null ? token : first;
		}
		// Both improveInformation calls give the first account real-name data, which is why it
		// alone appears under the review filter later.
		api("User/improveInformation", first, "type", "1", "name", "张三", "card_no", "110101199001011234", "bank_no", "6222020000001234");
		api("User/improveInformation", first, "type", "2", "card_front", "uploads/a.png");
		// This account is invited by the first merchant rather than by AGENT, so it is the agent's
		// single indirect merchant: 11 direct + 1 indirect = 12 in total.
		account(this, "13900000021", "13800000010");

		MerchantActivity merchants = openFromMe(this, login(AGENT, "agent888"), R.id.my_commercial_rl, MerchantActivity.class);
		final ListView levels = ((PullToRefreshListView) merchants.findViewById(R.id.pull_container)).getList();
		// The level list fills asynchronously, so the test polls until an adapter exists before it
		// reads any rows.
		waitFor("the levels", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return levels.getAdapter() != null;
			}
		});
		assertEquals("全部12个", text(merchants, R.id.a_merchant_text_count));
		View row = levels.getAdapter().getView(0, null, levels);
		assertEquals("员工", text(row, R.id.merchant_item_text_level));
		assertEquals("直接  11", text(row, R.id.merchant_item_text_direct_num));
		assertEquals("间接  1", text(row, R.id.merchant_item_text_indirect_num));
		// Row 1 is a level with no merchants, so tapping it only raises a toast and stays on this
		// screen; row 0 then opens that level's list.
		tapRow(levels, 1);
		assertEquals("此等级无下级商户", waitForToast());
		tapRow(levels, 0);

		final Merchant_LevelActivity level = next(Merchant_LevelActivity.class);
		final ListView list = (ListView) level.findViewById(R.id.merchant_item_list);
		// Each poll moves the selection to the last row, so a list that fetches its next page when
		// scrolled to its end keeps loading until all 12 merchants are present.
		waitFor("all pages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				list.setSelection(list.getCount() - 1);
				return rows(list) == 12;
			}
		});
		assertEquals("12个", text(level, R.id.tv_mer_num));
		// The review filter replaces the rows, and only the account given real-name data matches,
		// so the list shrinks to 1.
		click(level, R.id.layout_verify);
		waitFor("the merchants under review", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == 1;
			}
		});
		assertEquals("张三", text(list.getAdapter().getView(0, null, list), R.id.ml_text_name));
		assertEquals("审核中", text(list.getAdapter().getView(0, null, list), R.id.ml_text_status));

		click(level, R.id.head_img_right);
		MerSearchActicivity search = next(MerSearchActicivity.class);
		// A search with every field empty is refused with a toast, and no result screen opens.
		click(search, R.id.search_mer_btn);
		assertEquals("请至少输入一项查找信息", waitForToast());
		// A search by one direct merchant's mobile returns exactly that merchant.
		type(search, R.id.input_account_et, "13800000013");
		click(search, R.id.search_mer_btn);
		MerSearchResultActicivity result = next(MerSearchResultActicivity.class);
		final ListView found = (ListView) result.findViewById(R.id.merchant_item_list);
		waitFor("the search result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(found) == 1;
			}
		});
		assertEquals("13800000013", text(found.getAdapter().getView(0, null, found), R.id.ml_text_tel));
	}

	@Test
	public void smallFinanceProductsListAndAnApplicationReachesTheServer() throws Exception {
		// A fresh user with no agent link is enough for the product list; its credentials are
		// reused below to check the application through the API.
		register("13811110004", PASSWORD);
		login("13811110004", PASSWORD);
		XwjrActivity products = open(XwjrActivity.class, null);
		final ListView list = (ListView) products.findViewById(R.id.xwjr_list);
		waitFor("the products", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == 2;
			}
		});
		assertEquals("经营贷", text(list.getAdapter().getView(1, null, list), R.id.item_new_title));
		// Row 0 is the credit-loan product, whose title and description the detail screen must
		// show.
		tapRow(list, 0);
		final XwjrDetailActivity detail = next(XwjrDetailActivity.class);
		assertEquals("信用贷", text(detail, R.id.head_text_title));
		assertEquals("凭信用卡记录申请，最高10万元，最快当天放款。", text(detail, R.id.xwjr_detail_text_des));
		// The form checks run in order: a missing name fails before the mobile is checked, and a
		// 7-digit mobile then fails the format check while the screen stays open.
		type(detail, R.id.xwjr_detail_edit_tel, "13811110004");
		click(detail, R.id.xwjr_btn_ok);
		assertEquals("请填写完整信息", waitForToast());
		type(detail, R.id.xwjr_detail_edit_name, "李四");
		type(detail, R.id.xwjr_detail_edit_tel, "1381111");
		// Clearing the recorded toasts makes the next toast read come from this click, not from
		// the earlier missing-name refusal.
		ShadowToast.reset();
		click(detail, R.id.xwjr_btn_ok);
		assertEquals("请输入正确的手机号码", waitForToast());
		assertFalse(detail.isFinishing());
		type(detail, R.id.xwjr_detail_edit_tel, "13811110004");
		ShadowToast.reset();
		click(detail, R.id.xwjr_btn_ok);
		// A valid application finishes the screen only after the server answers, so the wait polls
		// isFinishing.
		waitFor("the application", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals("申请已提交，客户经理将尽快与您联系", waitForToast());
		// Logs in over the API and reads the user's push messages to confirm that the application
		// produced one.
		String token = api("User/login", null, "mobile", "13811110004", "password", PASSWORD).getAsJsonObject("data").get("access_token").getAsString();
		assertTrue(api("Message/pushMessage", token).toString().contains("您的信用贷申请已提交"));
	}

	/** Opens the Me tab, taps its entry and opens the screen it starts. */
	static <T extends Activity> T openFromMe(AppTestBase t, Main_Tab_Activity tabs, int entry, Class<T> screen) throws Exception {
		// Tab index 3 hosts the Me screen, whose local activity carries the tag simple3; the tab
		// must be current before that activity is looked up.
		tabs.getTabHost().setCurrentTab(3);
		t.click(tabs.getLocalActivityManager().getActivity("simple3"), entry);
		return t.next(screen);
	}

	/** Registers an account with the given inviter, as the register screen sends it, and returns a session token. */
	static String account(AppTestBase t, String mobile, String inviter) throws Exception {
		// Mirrors the register screen: request a code, register with the code the test server last
		// sent to this mobile, then log in and return data.access_token. If the login response has
		// no data object, the chained JSON reads throw.
		api("User/sendSms", null, "mobile", mobile);
		api("User/register", null, "mobile", mobile, "password", PASSWORD, "code", t.server.lastCode(mobile), "invite_mobile", inviter);
		return api("User/login", null, "mobile", mobile, "password", PASSWORD).getAsJsonObject("data").get("access_token").getAsString();
	}

	static int rows(ListView list) {
		// Counts data rows only. ListView.getAdapter wraps the adapter when header or footer views
		// exist, and the wrapper's count includes them, so with one load-more footer a count of 13
		// means 12 merchants. A list with no adapter yet counts as 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

}
