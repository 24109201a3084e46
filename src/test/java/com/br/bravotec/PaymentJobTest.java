/*
 * Runs payment flows end to end against the test server. Users are built with the Wallet and
 * Balance test helpers, either as trial users or as approved users with an optional bound card.
 * Each of these sets the wallet field, which order() then uses to enter an amount and reach the
 * pay screen. Channels are picked by row index, and results are read from toasts, started
 * activities, the test server's last SMS code and order or account state fetched through the API.
 * The QR test also fetches the pay page over HTTP and decodes the rendered QR bitmap with ZXing.
 */
package com.br.bravotec;

import static com.br.bravotec.BalanceJobTest.MOBILE;
import static com.br.bravotec.BalanceJobTest.PASSWORD;
import static com.br.bravotec.BalanceJobTest.api;
import static com.br.bravotec.BalanceJobTest.realNamedUser;
import static com.br.bravotec.WalletJobTest.tapDialog;
import static com.br.bravotec.WalletJobTest.tapGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.br.bravotec.activity.AddBankCardActivity;
import com.br.bravotec.activity.Bank_List_Activity;
import com.br.bravotec.activity.CheckReservedFailedActivity;
import com.br.bravotec.activity.CheckReservedMobileActivity;
import com.br.bravotec.activity.FaceToPayActivity;
import com.br.bravotec.activity.InputMoneyActivity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.OrderActivity;
import com.br.bravotec.activity.HSPayActivity;
import com.br.bravotec.activity.MSGActivity;
import com.br.bravotec.activity.OnePayActivity;
import com.br.bravotec.activity.OrderPay_new_activity;
import com.br.bravotec.activity.OrderPay_new_activity2;
import com.br.bravotec.activity.SMS_Activity;
import com.br.bravotec.activity.SearchResultActivity;
import com.br.bravotec.activity.YBPayActivity;
import com.br.bravotec.activity.Order_PayActivity;
import com.br.bravotec.activity.Pay_successActivity;
import com.br.bravotec.activity.WX_QRActivity;
import com.br.bravotec.activity.WX_QR_NEW2Activity;
import com.br.bravotec.activity.Wallet_Activity;
import com.br.bravotec.appconfig.SPConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class PaymentJobTest extends AppTestBase {

	/** The mobile that the card of these tests was opened with: the card's pay codes are texted to it. */
	private static final String CARD_MOBILE = "13812340011";
	/**
	 * Set by trialUser or approvedUser; order() taps this screen's grid, so one of those must run
	 * first.
	 */
	private Wallet_Activity wallet;

	private Wallet_Activity trialUser(String mobile) throws Exception {
		wallet = WalletJobTest.wallet(this, mobile);
		WalletJobTest.trialUser(this, mobile, wallet);
		WalletJobTest.drain(this);
		return wallet;
	}

	/** MOBILE with basic real-name data that the review passed (trial ended), with a bound card if asked, on its Wallet tab. */
	private String approvedUser(boolean card) throws Exception {
		// Approval makes the user non-trial. When a card is asked for, the credit card is bound
		// through the API with CARD_MOBILE as its mobile, so its pay codes go to that number.
		String token = realNamedUser(this);
		server.approve(MOBILE);
		if (card) {
			api("Bank/identify", token, "name", "张三", "card_no", WalletJobTest.ID, "credit_no", "6253300000000001", "mobile", CARD_MOBILE,
					"credit_type", "中国工商银行");
		}
		Main_Tab_Activity tabs = login(MOBILE, PASSWORD);
		// The Wallet screen is taken to be whichever tab is current right after login.
		wallet = (Wallet_Activity) tabs.getLocalActivityManager().getActivity(tabs.getTabHost().getCurrentTabTag());
		WalletJobTest.drain(this);
		return token;
	}

	/** From the Wallet tab's entry (0 face-to-face, 1 scan-pay): enters the amount and opens the order's pay screen once its channels have loaded. */
	private Order_PayActivity order(int entry, String money) throws Exception {
		// Entry 0 is face-to-face and entry 1 is scan-pay. The pay screen is returned only once
		// its channel list has rows, so callers can tap a channel straight away.
		tapGrid(wallet, R.id.wallet_gridview_top, entry);
		InputMoneyActivity input = next(InputMoneyActivity.class);
		type(input, R.id.ed_input_money, money);
		click(input, R.id.next_step_btn);
		final Order_PayActivity pay = next(Order_PayActivity.class);
		waitFor("the channels", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView l = (ListView) pay.findViewById(R.id.activity_order_pay_list_type);
				return l.getAdapter() != null && l.getAdapter().getCount() > 0;
			}
		});
		return pay;
	}

	private static void tapRow(ListView list, int position) throws InterruptedException {
		// Waits 550 ms before each tap, as tapChannel does, so consecutive taps are more than half
		// a second apart.
		Thread.sleep(550);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps a channel row of the pay screen; the account must be shown that row. */
	private static void tapChannel(Order_PayActivity pay, int position) throws InterruptedException {
		ListView list = (ListView) pay.findViewById(R.id.activity_order_pay_list_type);
		View row = list.getAdapter().getView(position, null, list);
		// A row whose item layout is hidden is a channel the account may not use; checking
		// visibility stops the test before it taps such a row.
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout_pay_type_item).getVisibility());
		Thread.sleep(550);
		list.performItemClick(row, position, position);
	}

	/** Waits until the app keeps the account's one card, as the bank dialog lists it. */
	private void savedCard() throws Exception {
		waitFor("the card list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Ready once SPConfig holds a bank list of exactly one card; row 0 of the bank
				// dialog is then that card.
				return SPConfig.getInstance(app).getUserBank() != null && SPConfig.getInstance(app).getUserBank().getList().size() == 1;
			}
		});
	}

	/** A face-to-face order paid by the card channel with the saved card: its pay screen, once the pay code is texted. */
	private OrderPay_new_activity cardPay(String money) throws Exception {
		// Channel 0 is the card channel, and row 0 of the bank dialog picks the saved card.
		// Validity and CVV are filled before the code is requested, and the code goes to
		// CARD_MOBILE rather than to the account's own mobile.
		tapChannel(order(0, money), 0);
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dailog_linear_bank), 0);
		OrderPay_new_activity card = next(OrderPay_new_activity.class);
		type(card, R.id.a_order_pay_edit_validity, "1230");
		type(card, R.id.a_order_pay_edit_cvv, "123");
		click(card, R.id.confirmation_code_tv);
		waitForCode(CARD_MOBILE);
		return card;
	}

	@Test
	public void cardPaymentEndsUnpaidWithTheBanksRefusal() throws Exception {
		// No card is bound yet, so the card channel's dialog leads to adding one.
		String token = approvedUser(false);
		Order_PayActivity pay = order(0, "100");
		assertEquals("交易金额：￥100元", ((TextView) pay.findViewById(R.id.activity_order_pay_text_money)).getText().toString());
		tapChannel(pay, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dailog_rela_add).performClick();
		final AddBankCardActivity add = next(AddBankCardActivity.class);
		// The add-card screen fills in its bank name from the server; the test waits for that
		// before typing.
		waitFor("the banks", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) add.findViewById(R.id.tv_select_bank)).length() > 0;
			}
		});
		type(add, R.id.activity_edit_bank_card, "6253300000000001");
		type(add, R.id.activity_edit_phone_num, CARD_MOBILE);
		click(add, R.id.activity_add_text_ok);
		next(Bank_List_Activity.class);
		savedCard();

		OrderPay_new_activity card = cardPay("100");
		// The screen shows the card's last four digits: 6253300000000001 gives 尾号(0001).
		assertEquals("尾号(0001)", ((TextView) card.findViewById(R.id.a_order_pay_text_bank)).getText().toString());
		assertEquals("张三", ((TextView) card.findViewById(R.id.a_order_pay_text_name)).getText().toString());
		// Types a code that cannot match: 111111 if the real code is 000000, otherwise 000000. The
		// first attempt therefore always fails with a code error.
		type(card, R.id.confirmation_et, "000000".equals(server.lastCode(CARD_MOBILE)) ? "111111" : "000000");
		click(card, R.id.pay_text_pay);
		assertEquals("验证码错误", waitForNewToast());
		// With the correct code the payment reaches the acquirer, which has not been set to pay,
		// so no screen opens and the order's status stays 0.
		type(card, R.id.confirmation_et, server.lastCode(CARD_MOBILE));
		click(card, R.id.pay_text_pay);
		assertEquals("交易失败：发卡行拒绝交易，请更换银行卡或联系发卡行", waitForNewToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("0", api("Order/ftfOrderDetail", token, "sn", card.getIntent().getStringExtra("sn")).getAsJsonObject("data").get("status").getAsString());
	}

	@Test
	public void cardPaymentThatTheAcquirerPaysSettlesTheOrder() throws Exception {
		String token = approvedUser(true);
		savedCard();
		// The acquirer is set to pay before the code is requested, so the correct code completes
		// the payment.
		server.acquirerPays(true);
		OrderPay_new_activity card = cardPay("188");
		type(card, R.id.confirmation_et, server.lastCode(CARD_MOBILE));
		click(card, R.id.pay_text_pay);
		Pay_successActivity done = next(Pay_successActivity.class);
		assertEquals("您已成功支付188元", ((TextView) done.findViewById(R.id.pay_money)).getText().toString());
		String sn = card.getIntent().getStringExtra("sn");
		// The order's status becomes 1, and the first pay type's balance shows the full 188.00.
		assertEquals("1", api("Order/ftfOrderDetail", token, "sn", sn).getAsJsonObject("data").get("status").getAsString());
		assertEquals("188.00", api("User/account", token).getAsJsonObject("data").getAsJsonArray("paytype").get(0).getAsJsonObject().get("money").getAsString());
		// The agent who invited MOBILE then sees one profit-share row in the search result opened
		// with current 2 and that phone.
		login(AGENT, "agent888");
		Bundle extras = new Bundle();
		extras.putInt("current", 2);
		extras.putString("phone", MOBILE);
		ListView shares = (ListView) open(SearchResultActivity.class, extras).findViewById(R.id.list_result);
		waitFor("the inviter's profit share", BalanceJobTest.rows(shares, 1));
		assertEquals("0.19", ((TextView) shares.getAdapter().getView(0, null, shares).findViewById(R.id.bill_item_text_money)).getText().toString());
	}

	@Test
	public void smsChannelTextsThePayerAPayLink() throws Exception {
		approvedUser(false);
		Order_PayActivity pay = order(0, "30");
		// Channel 4 is selected, and the pay button then opens the SMS screen with the order's
		// amount.
		tapChannel(pay, 4);
		click(pay, R.id.activity_order_pay_text_pay);
		SMS_Activity sms = next(SMS_Activity.class);
		assertEquals("交易金额：￥30", ((TextView) sms.findViewById(R.id.activity_sms_text_money)).getText().toString());
		type(sms, R.id.activity_sms_edit_tel, "13700000001");
		// A successful send raises a toast and closes the screen.
		click(sms, R.id.activity_sms_text_pay);
		assertEquals("付款短信已发送", waitForNewToast());
		assertTrue(sms.isFinishing());
	}

	@Test
	public void eachPayScreenShowsTheOrderItIsHanded() throws Exception {
		// screens[i] shows its amount in the view money[i], so the two arrays must stay aligned.
		Class<?>[] screens = { OnePayActivity.class, HSPayActivity.class, YBPayActivity.class, MSGActivity.class, OrderPay_new_activity2.class };
		int[] money = { R.id.pay_text_money, R.id.pay_text_money, R.id.text_money, R.id.text_money, R.id.a_order_pay_text_money };
		trialUser("13812340050");
		Bundle extras = new Bundle();
		// One bundle serves every screen. Its sn comes from a real scan-pay order of 66, and each
		// screen only needs to show 66 somewhere in its money view.
		for (String[] kv : new String[][] { { "sn", order(1, "66").getIntent().getStringExtra("sn") }, { "money", "66" }, { "order_type", "2" }, { "type_name", "收款" },
				{ "name", "张三" }, { "idcard", WalletJobTest.ID }, { "bank_no", "6253300000000001" }, { "tel", "13812340050" }, { "pfid", "1" } }) {
			extras.putString(kv[0], kv[1]);
		}
		for (int i = 0; i < screens.length; i++) {
			@SuppressWarnings("unchecked")
			Activity screen = open((Class<? extends Activity>) screens[i], extras);
			String shown = ((TextView) screen.findViewById(money[i])).getText().toString();
			assertTrue(screens[i].getSimpleName() + ": " + shown, shown.contains("66"));
		}
	}

	@Test
	public void onePayTextsTheCodeWithTheBankThatItShows() throws Exception {
		trialUser("13812340051");
		Bundle extras = new Bundle();
		for (String[] kv : new String[][] { { "sn", order(1, "66").getIntent().getStringExtra("sn") }, { "money", "66" }, { "name", "张三" },
				{ "idcard", WalletJobTest.ID } }) {
			extras.putString(kv[0], kv[1]);
		}
		final OnePayActivity pay = open(OnePayActivity.class, extras);
		// The bank name starts as the select-bank prompt and changes once the banks have loaded
		// from the server.
		waitFor("the banks", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !text(pay, R.id.pay_text_bank_name).equals("请选择银行");
			}
		});
		type(pay, R.id.pay_edit_bank, "6253300000000001");
		type(pay, R.id.pay_edit_tel, CARD_MOBILE);
		type(pay, R.id.pay_edit_time, "1228");
		type(pay, R.id.pay_edit_cvv, "123");
		// The code goes to the mobile typed on this screen, CARD_MOBILE, not to the trial user's
		// mobile.
		click(pay, R.id.confirmation_code_tv);
		waitForCode(CARD_MOBILE);
	}

	@Test
	public void wechatQrOrderChecksTheReservedMobileThenShowsTheServersCode() throws Exception {
		trialUser("13812340020");
		tapGrid(wallet, R.id.wallet_gridview_top, 1);
		InputMoneyActivity input = next(InputMoneyActivity.class);
		// 2000 is over the 1000 single-payment limit named in the refusal, so no pay screen
		// starts.
		type(input, R.id.ed_input_money, "2000");
		click(input, R.id.next_step_btn);
		waitFor("the refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && tapDialog(null).contains("体验用户单笔收款不能超过1000元");
			}
		});
		assertNull(shadowOf(app).getNextStartedActivity());

		Order_PayActivity pay = order(1, "50");
		// Channel 3 is refused for incomplete merchant data and dismissed with cancel; channel 2
		// first asks the user to verify the card's reserved mobile.
		tapChannel(pay, 3);
		assertTrue(tapDialog("取消").contains("您的支付宝商户资料未完善，请先完善资料"));
		tapChannel(pay, 2);
		assertTrue(tapDialog("前往验证").contains("请验证您办理银行卡时预留的手机号码"));
		CheckReservedMobileActivity check = next(CheckReservedMobileActivity.class);
		// A mobile other than the trial user's fails the check and opens the failure screen; the
		// user's own mobile then passes and opens the QR page.
		type(check, R.id.check_edit_bank_card_tel, "13900009999");
		click(check, R.id.check_text_ok);
		next(CheckReservedFailedActivity.class);
		assertEquals("预留手机号与银行登记的不一致", ShadowToast.getTextOfLatestToast());
		type(check, R.id.check_edit_bank_card_tel, "13812340020");
		click(check, R.id.check_text_ok);
		WX_QR_NEW2Activity page = next(WX_QR_NEW2Activity.class);
		String url = page.getIntent().getStringExtra("url");
		// The page URL must end with the order's numeric sn.
		assertTrue(url, url.matches("http://admin.paysite.example/index.php\\?m=Web&a=qrcode&sn=\\d+"));
		// the user follows the page's UnionPay link: the plugin starts, answers unpaid, and the page closes
		WebView web = (WebView) page.findViewById(R.id.weixin_qr_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Fetches the page's HTML and hands its first link containing uppay to the WebViewClient,
		// just as tapping that link would.
		Matcher link = Pattern.compile("href=\"([^\"]*uppay[^\"]*)\"").matcher(fetch(url));
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		final Activity shown = page;
		waitFor("the page to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown.isFinishing();
			}
		});

		Bundle extras = new Bundle();
		extras.putString("url", url);
		extras.putString("money", "50");
		WX_QRActivity qr = open(WX_QRActivity.class, extras);
		// Copies the rendered QR image's ARGB pixels into a row-major array, the layout
		// RGBLuminanceSource reads, and decodes them back to the URL the image must encode.
		Bitmap bm = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.activity_wx_qr)).getDrawable()).getBitmap();
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText());
	}

	@Test
	public void unionPayPluginEndsUnpaid() throws Exception {
		approvedUser(false);
		// The face-to-face screen's right button opens the order summary for the typed amount of
		// 88.
		FaceToPayActivity face = open(FaceToPayActivity.class, null);
		type(face, R.id.facepay_edit_money, "88");
		click(face, R.id.ritht_tv);
		OrderActivity order = next(OrderActivity.class);
		assertEquals("￥ 88.0", ((TextView) order.findViewById(R.id.text_count_price)).getText().toString());
		ShadowToast.reset();
		// Cancelling in the plugin raises a toast and leaves the order screen open for another
		// try.
		click(order, R.id.text_to_pay);
		assertEquals("支付取消！", waitForToast());
		assertFalse(order.isFinishing());
	}

	private static String fetch(String url) throws Exception {
		// The \A delimiter makes the whole stream a single token, read with one call to next(); an
		// empty body would make next() throw.
		Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		String page = in.next();
		in.close();
		return page;
	}

	private String waitForNewToast() throws Exception {
		// Clears the recorded toasts first, so the toast returned is one raised after this call.
		ShadowToast.reset();
		return waitForToast();
	}
}
