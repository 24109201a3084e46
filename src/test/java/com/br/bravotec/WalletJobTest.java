/*
 * Wallet tab tests, plus static helpers that other job tests call with their own AppTestBase.
 * wallet() registers and logs in a fresh account, takes the wallet activity from the current tab
 * and drains started intents. trialUser() goes on from there: it fills the real-name name, id and
 * bank forms until ReminderActivity opens. tapGrid(), tapDialog() and started() drive grids,
 * dialogs and started screens, and the tests check where each grid entry leads for new and trial
 * users.
 */
package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.br.bravotec.activity.LongHuBangActivity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.My_fateActivity;
import com.br.bravotec.activity.BalanceActivity;
import com.br.bravotec.activity.BillActivity;
import com.br.bravotec.activity.IDCardAndBankTakePhotoActivity;
import com.br.bravotec.activity.InputMoneyActivity;
import com.br.bravotec.activity.MyDataNewActivity;
import com.br.bravotec.activity.MyDataNext2Activity;
import com.br.bravotec.activity.MyWeiViewActivity;
import com.br.bravotec.activity.NewUserReminderActivity;
import com.br.bravotec.activity.ProfitShareActivity;
import com.br.bravotec.activity.ReminderActivity;
import com.br.bravotec.activity.SearchBankAddrActivity;
import com.br.bravotec.activity.UpdateActivity;
import com.br.bravotec.activity.Wallet_Activity;
import com.br.bravotec.activity.Wallet_Activity_NEW;
import com.br.bravotec.bannerview.ViewFlow;
import com.br.bravotec.entity.WalletDataInfo;

public class WalletJobTest extends AppTestBase {
	/**
	 * An 18-character id number typed into the real-name form by trialUser.
	 */
	static final String ID = "110101199001011234";

	/** The Wallet tab of a newly registered user, once the account and banner replies have landed. */
	static Wallet_Activity wallet(AppTestBase t, String mobile) throws Exception {
		t.register(mobile, "secret66");
		Main_Tab_Activity tabs = t.login(mobile, "secret66");
		// The current tab's tag is also the id LocalActivityManager uses for that tab's activity,
		// which after login is the wallet.
		Wallet_Activity wallet = (Wallet_Activity) tabs.getLocalActivityManager().getActivity(tabs.getTabHost().getCurrentTabTag());
		// Drained so that a caller's next() gets the screen its own tap starts, not one started
		// during login.
		drain(t);
		return wallet;
	}

	/** Forgets the screens started so far, so that next() sees the one the coming tap starts. */
	static void drain(AppTestBase t) {
		// Each call pops one recorded intent; the loop stops at null, when none is left.
		while (shadowOf(t.app).getNextStartedActivity() != null) {
			// drop it
		}
	}

	/** A new user who submits the basic real-name data the reminder asks for (a trial user), ending on ReminderActivity. */
	static ReminderActivity trialUser(final AppTestBase t, String mobile, Wallet_Activity wallet) throws Exception {
		// For a new user, top-grid position 1 opens the reminder that leads to the real-name form.
		tapGrid(wallet, R.id.wallet_gridview_top, 1);
		t.click(t.next(NewUserReminderActivity.class), R.id.certification_btn_ok);
		MyDataNewActivity data = t.next(MyDataNewActivity.class);
		t.type(data, R.id.ed_name, "张三");
		t.type(data, R.id.ed_idnum, ID);
		t.click(data, R.id.next_btn_ok);
		final MyDataNext2Activity bank = t.next(MyDataNext2Activity.class);
		t.waitFor("the banks and cities", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both the bank name text and the private cityList field must be filled before the
				// city picker and bank address steps can work.
				return ((TextView) bank.findViewById(R.id.text_bank)).length() > 0 && ReflectionHelpers.getField(bank, "cityList") != null;
			}
		});
		t.type(bank, R.id.ed_banknum, "6222020000000001");
		t.type(bank, R.id.ed_reserved_mobile, mobile);
		t.click(bank, R.id.layout_select_city);
		// Tapping finish on the city picker dialog accepts whatever it currently shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish).performClick();
		t.click(bank, R.id.layout_bank_addr);
		Intent search = shadowOf(t.app).getNextStartedActivity();
		assertEquals(SearchBankAddrActivity.class.getName(), search.getComponent().getClassName());
		// SearchBankAddrActivity is not run; the test checks that it was started and hands the
		// bank form the addr and bank_no extras as its result, through the shadow's receiveResult.
		shadowOf(bank).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("addr", "中国工商银行北京西单支行").putExtra("bank_no", "102100000372"));
		t.click(bank, R.id.next_btn_ok);
		// Confirms the dialog shown after submitting the bank form, which leads to
		// ReminderActivity.
		tapDialog("确定");
		return t.next(ReminderActivity.class);
	}

	static void tapGrid(Activity screen, int grid, int position) throws InterruptedException {
		Thread.sleep(550);
		AdapterView<?> g = (AdapterView<?>) screen.findViewById(grid);
		// Clicks the view the adapter builds for that position, passing the position as both
		// position and id, so listeners see the same index either way.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
	}

	/** Taps the button with the given text in the dialog shown last; returns the dialog's texts. */
	static String tapDialog(String button) {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder texts = new StringBuilder();
		View b = find(d.getWindow().getDecorView(), button, texts);
		if (button != null) {
			b.performClick();
		}
		return texts.toString();
	}

	/**
	 * Depth-first, parent before children. It keeps the first TextView whose text equals text and
	 * ignores later matches, yet still visits every view, so texts collects each TextView's text
	 * followed by a newline.
	 */
	private static View find(View v, String text, StringBuilder texts) {
		View hit = null;
		if (v instanceof TextView) {
			String s = ((TextView) v).getText().toString();
			texts.append(s).append('\n');
			hit = s.equals(text) ? v : null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View h = find(((ViewGroup) v).getChildAt(i), text, texts);
				hit = hit == null ? h : hit;
			}
		}
		return hit;
	}

	@Test
	public void walletShowsServerBannerAndSendsNewUserToReminders() throws Exception {
		Wallet_Activity wallet = wallet(this, "13812340001");
		ViewFlow banner = (ViewFlow) wallet.findViewById(R.id.viewflow);
		// Two banners are expected, as stored from the banner reply.
		assertEquals(2, banner.getViewsCount());
		assertEquals("http://admin.paysite.example/Public/img/banner1.png", banner.getAdapter().getItem(0));
		// Clicking the view the adapter builds for banner 1 must open the web screen titled after
		// that banner.
		banner.getAdapter().getView(1, null, banner).performClick();
		assertEquals("推荐好友赚分润", next(MyWeiViewActivity.class).getIntent().getStringExtra("title"));

		tapGrid(wallet, R.id.wallet_gridview_top, 0);
		NewUserReminderActivity reminder = next(NewUserReminderActivity.class);
		click(reminder, R.id.certification_btn_ok);
		next(MyDataNewActivity.class);
		// The reminder finishes itself once it has started the real-name form.
		assertTrue(reminder.isFinishing());

		// The first entry of the second grid is gated by the same reminder for new users.
		tapGrid(wallet, R.id.wallet_gridview_one, 0);
		next(NewUserReminderActivity.class);
	}

	@Test
	public void basicDataMakesATrialUserWhoseGridEntriesOpenTheirScreens() throws Exception {
		Wallet_Activity wallet = wallet(this, "13812340003");
		ReminderActivity reminder = trialUser(this, "13812340003", wallet);
		click(reminder, R.id.reminder_next_btn_ok);
		// The trial user's photo upload screen is told upload type "1".
		assertEquals("1", next(IDCardAndBankTakePhotoActivity.class).getIntent().getStringExtra("upload_user_type"));
		tapGrid(wallet, R.id.wallet_gridview_top, 0);
		// Position 0 is refused for trial users with a dialog; tapDialog(null) only reads its
		// texts.
		assertTrue(tapDialog(null).contains("您为体验用户，不能使用当面付功能"));
		tapGrid(wallet, R.id.wallet_gridview_top, 1);
		assertEquals("2", next(InputMoneyActivity.class).getIntent().getStringExtra("pay_type"));
		// Positions 2 and 3 both send a trial user to the photo upload screen.
		for (int i = 2; i < 4; i++) {
			tapGrid(wallet, R.id.wallet_gridview_top, i);
			assertEquals(IDCardAndBankTakePhotoActivity.class.getName(), started().getComponent().getClassName());
		}
		// Second-grid positions map in order to these screens. Position 1 also passes money
		// "0.00", because the new account has no balance.
		Class<?>[] one = { BalanceActivity.class, ProfitShareActivity.class, LongHuBangActivity.class, BillActivity.class, My_fateActivity.class,
				UpdateActivity.class };
		for (int i = 0; i < one.length; i++) {
			tapGrid(wallet, R.id.wallet_gridview_one, i);
			Intent opened = started();
			assertEquals(one[i].getName(), opened.getComponent().getClassName());
			if (i == 1) {
				assertEquals("0.00", opened.getStringExtra("money"));
			}
		}
		final Wallet_Activity w = wallet;
		// The third grid fills from a reply, so the test waits until the private list holds three
		// items, the first named "信用卡申请".
		waitFor("the projects", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((List<?>) ReflectionHelpers.getField(w, "img_textlist")).size() == 3
						&& "信用卡申请".equals(((WalletDataInfo) ((List<?>) ReflectionHelpers.getField(w, "img_textlist")).get(0)).getName());
			}
		});
		tapGrid(wallet, R.id.wallet_gridview_two, 0);
		// The credit card entry opens a web screen whose url ends with the user's access token.
		assertTrue(started().getStringExtra("url").startsWith("http://admin.paysite.example/index.php/Web/creditCard/access_token/"));
	}

	private Intent started() throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back, since Java lets it
		// capture only effectively final locals.
		final Intent[] got = new Intent[1];
		waitFor("a screen to start", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled because the screen may be started only after a reply arrives; each poll
				// pops one intent from the queue.
				got[0] = shadowOf(app).getNextStartedActivity();
				return got[0] != null;
			}
		});
		return got[0];
	}

	@Test
	public void experienceWalletShowsTheAccountTotals() throws Exception {
		wallet(this, "13812340002");
		server.credit("13812340002", "1", "120.50");
		// The account gets two credits, one with type "1" and one with type "-1".
		server.credit("13812340002", "-1", "8");
		final Wallet_Activity_NEW screen = open(Wallet_Activity_NEW.class, null);
		final TextView total = (TextView) screen.findViewById(R.id.wallet_text_total_getmoney);
		waitFor("the totals", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the exact total, since the field shows something else until the reply
				// is applied.
				return total.getText().toString().equals("￥120.50");
			}
		});
		assertEquals("￥8.00", ((TextView) screen.findViewById(R.id.wallet_text_total_getprofit)).getText().toString());
		// Unlike the two totals above, these fields are not padded to two decimals, so 8 shows as
		// 8.0 and 120.50 as 120.5.
		assertEquals("￥8.0", ((TextView) screen.findViewById(R.id.wallet_text_getprofit)).getText().toString());
		assertEquals("￥120.5", ((TextView) screen.findViewById(R.id.wallet_text_getmoney)).getText().toString());
	}
}
