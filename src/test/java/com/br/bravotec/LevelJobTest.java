/*
 * Walks the level features under Robolectric. A new user sees the fee list and the level pager,
 * and a dialog asking for data stops that user's paid upgrade. An approved user's paid upgrade
 * reaches payment, and that user's merchant upgrade produces an order. A level-list request sent
 * with a token the server refuses must take its wait dialog down. Each test registers its own
 * mobile and opens screens directly or from the me page through MerchantJobTest's helpers.
 * dialogText and collect gather a dialog's texts so a test can look for a phrase in them.
 */
package com.br.bravotec;

import static com.br.bravotec.MerchantJobTest.openFromMe;
import static com.br.bravotec.MerchantJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.br.bravotec.activity.My_fateActivity;
import com.br.bravotec.activity.OrderActivity;
import com.br.bravotec.activity.Order_PayActivity;
import com.br.bravotec.activity.SettingActivity;
import com.br.bravotec.activity.Update3FragmentActivity;
import com.br.bravotec.activity.UpgradeActivity;
import com.br.bravotec.activity.Update_List;
import com.br.bravotec.activity.Update_typeActivity;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.LoginData;

public class LevelJobTest extends AppTestBase {

	@Test
	public void userSeesLevelFeesAndTheLevelRulesAndIncompleteDataStopsAPaidUpgrade() throws Exception {
		register("13811110001", "secret66");
		My_fateActivity fees = openFromMe(this, login("13811110001", "secret66"), R.id.activity_my_fate, My_fateActivity.class);
		final ListView channels = (ListView) fees.findViewById(R.id.activity_myfate_listview);
		// Waits for five channel rows, counted by MerchantJobTest.rows.
		waitFor("the fees", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(channels) == 5;
			}
		});
		View quick = channels.getAdapter().getView(0, null, channels);
		assertEquals("快捷支付", text(quick, R.id.fragment_update_text_bank));
		// The rate and the fixed fee sit in the row's first balance block.
		assertEquals("0.60%", text(quick.findViewById(R.id.fragment_update_linear_balance1), R.id.update_item_text_fate));
		assertEquals("2元/笔", text(quick.findViewById(R.id.fragment_update_linear_balance1), R.id.update_item_text_charge));

		Update3FragmentActivity pager = open(Update3FragmentActivity.class, null);
		final TextView middle = (TextView) pager.findViewById(R.id.f_update_text_middle);
		// The pager starts on the user's own level, 员工, and names the next one on the right.
		waitFor("the levels", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return middle.getText().toString().equals("级别 员工");
			}
		});
		assertEquals("下一级别 店长", text(pager, R.id.f_update_text_right));
		// Moving right shows 店长, whose condition and 198 price are checked next.
		click(pager, R.id.f_update_linear_right);
		waitFor("the next level", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return middle.getText().toString().equals("级别 店长");
			}
		});
		assertEquals("升级条件：直推10人或直接付款198元", text(pager, R.id.tv_update_condition));
		click(pager, R.id.fragment_update_text_update);
		Update_typeActivity upgrade = next(Update_typeActivity.class);
		assertEquals("升级到店长", text(upgrade, R.id.activity_update_text_goto));
		assertEquals("￥198", text(upgrade, R.id.activity_update_text_money));
		// The second upgrade type is the paid one. This user has no real-name data, so a dialog
		// asks for it instead.
		click(upgrade, R.id.activity_update_rela_type_two);
		// The dialog text serves as the failure message, so a mismatch shows what the dialog said.
		assertTrue(dialogText(), dialogText().contains("请完善资料"));
	}

	@Test
	public void approvedUserUpgradesToAHigherLevelAndTheOrderGoesToPayment() throws Exception {
		register("13811110002", "secret66");
		// Approval lets the paid upgrade reach payment, unlike in the first test.
		server.approve("13811110002");
		login("13811110002", "secret66");
		Update3FragmentActivity pager = open(Update3FragmentActivity.class, null);
		final TextView middle = (TextView) pager.findViewById(R.id.f_update_text_middle);
		waitFor("the levels", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any text means the levels have loaded; the exact level is not checked here.
				return middle.getText().length() > 0;
			}
		});
		click(pager, R.id.f_update_linear_right);
		click(pager, R.id.fragment_update_text_update);
		click(next(Update_typeActivity.class), R.id.activity_update_rela_type_two);
		Order_PayActivity pay = next(Order_PayActivity.class);
		// "3" is the order type of a paid upgrade.
		assertEquals("3", pay.getIntent().getStringExtra("order_type"));
		// Expects at least 15 digits of order number after the label.
		assertTrue(text(pay, R.id.activity_order_pay_text_no).matches("订  单  号：\\d{15,}"));
		assertEquals("交易类型：付费升级", text(pay, R.id.activity_order_pay_text_type));
		assertEquals("交易金额：￥198元", text(pay, R.id.activity_order_pay_text_money));

		click(open(SettingActivity.class, null), R.id.upgrade_ll);
		UpgradeActivity levels = next(UpgradeActivity.class);
		final ListView higher = (ListView) levels.findViewById(R.id.listview_feilv);
		waitFor("the higher levels", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(higher) > 0;
			}
		});
		assertEquals("员工", text(levels, R.id.jxjibie));
		assertEquals("0.60%", text(levels, R.id.feilvzhi));
		assertEquals("店长", ((TextView) higher.getAdapter().getView(0, null, higher)).getText().toString());
		assertEquals("老板", ((TextView) higher.getAdapter().getView(1, null, higher)).getText().toString());
		assertEquals("代理", ((TextView) higher.getAdapter().getView(2, null, higher)).getText().toString());
		// Row 1 is 老板. Its 498.0 price plus 100.0 of risk money makes the 598.0 order total
		// checked below.
		tapRow(higher, 1);
		assertEquals("￥498.0 + ￥100.0(风险金)", text(levels, R.id.textView_jine));
		click(levels, R.id.ritht_tv);
		OrderActivity order = next(OrderActivity.class);
		assertTrue(text(order, R.id.text_orderid).matches("订单号：\\d{15,}"));
		assertEquals("消费类型：商户升级", text(order, R.id.text_name));
		assertEquals("￥ 598.0", text(order, R.id.text_count_price));
	}

	@Test
	public void levelListThatTheServerRefusesTakesItsWaitDialogDown() throws Exception {
		register("13811110003", "secret66");
		login("13811110003", "secret66");
		LoginData expired = SPConfig.getInstance(app).getUserInfo();
		// Replacing the saved token with "expired" makes the server refuse the next request.
		expired.setAccess_token("expired");
		SPConfig.getInstance(app).saveUserInfo(expired);
		// pbDialog is read right after open, so the screen must have created it by then.
		final Dialog wait = ReflectionHelpers.getField(open(Update_List.class, null), "pbDialog");
		waitFor("the refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !wait.isShowing();
			}
		});
	}

	/** The texts of the dialog on top, joined. */
	static String dialogText() {
		StringBuilder sb = new StringBuilder();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Depth-first walk. Each TextView, buttons included, adds its text and a '|', so a title
		// and a message give "title|message|". Views that are neither a TextView nor a ViewGroup
		// add nothing.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
