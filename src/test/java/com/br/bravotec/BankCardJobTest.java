package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.br.bravotec.activity.AddBankCardActivity;
import com.br.bravotec.activity.AddBankInfoActivity;
import com.br.bravotec.activity.Bank_List_Activity;
import com.br.bravotec.activity.My_AboutActivity;
import com.br.bravotec.activity.OrderPay_add_activity;
import com.br.bravotec.activity.ReminderActivity;

public class BankCardJobTest extends RealNameSteps {

	@Test
	public void cardIsAddedListedAndDeleted() throws Exception {
		My_AboutActivity me = me("13812340002");
		confirm(fillRealName(me));
		next(ReminderActivity.class);
		click(me, R.id.activity_my_card);
		Bank_List_Activity cards = next(Bank_List_Activity.class);
		click(cards, R.id.add_bank_card_btn1);
		// Before approval the add button only shows a dialog and starts no screen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// After approval the test logs in again and reaches the card list afresh from the new Me
		// tab.
		server.approve("13812340002");
		me = meTab(login("13812340002", "secret66"));
		click(me, R.id.activity_my_card);
		cards = next(Bank_List_Activity.class);
		click(cards, R.id.add_bank_card_btn1);
		final AddBankCardActivity add = next(AddBankCardActivity.class);
		assertEquals(NAME, text(add, R.id.activity_text_name));
		// The bank field is filled once the banks have loaded, and the pick below needs them
		// loaded.
		waitFor("the banks", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(add, R.id.tv_select_bank).length() > 0;
			}
		});
		click(add, R.id.layout_select_bank);
		// The assertion below ties position 5 of the bank picker to that bank's name.
		pick(5);
		assertEquals("招商银行", text(add, R.id.tv_select_bank));
		type(add, R.id.activity_edit_bank_card, "6225881234567890");
		type(add, R.id.activity_edit_phone_num, BANK_MOBILE);
		click(add, R.id.activity_add_text_ok);
		assertEquals("银行卡绑定成功", waitForToast());
		cards = next(Bank_List_Activity.class);
		final ListView list = (ListView) cards.findViewById(R.id.listview);
		waitFor("the card in the list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("招商银行", ((TextView) row.findViewById(R.id.bank_text_name)).getText().toString());
		// The list keeps the first four and last four digits, so 6225881234567890 shows as 6225,
		// then the masked groups, then 7890.
		assertEquals("6225 **** ***** 7890", ((TextView) row.findViewById(R.id.bank_text_code)).getText().toString());

		// Clears the success toast from adding the card, which waitForToast would otherwise return
		// at once.
		ShadowToast.reset();
		row.findViewById(R.id.bank_img_del).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("删除成功", waitForToast());
		waitFor("the empty list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 0;
			}
		});
	}

	@Test
	public void creditCardIsAddedWithTheTextedCode() throws Exception {
		My_AboutActivity me = me("13812340003");
		confirm(fillRealName(me));
		next(ReminderActivity.class);
		Bundle extras = new Bundle();
		extras.putString("card", "6253301234567890");
		extras.putString("bank_name", "中国工商银行");
		AddBankInfoActivity info = open(AddBankInfoActivity.class, extras);
		type(info, R.id.activity_edit_bank_tel, BANK_MOBILE);
		click(info, R.id.a_text_getcode);
		waitForCode(BANK_MOBILE);
		type(info, R.id.activity_edit_code, server.lastCode(BANK_MOBILE));
		type(info, R.id.activity_edit_time, "12/28");
		click(info, R.id.activity_add_text_ok);
		// The card number given in the extras is passed on as the payment screen's bank_no extra.
		OrderPay_add_activity pay = next(OrderPay_add_activity.class);
		assertEquals("6253301234567890", pay.getIntent().getStringExtra("bank_no"));
		// The Me screen opened at the start is still alive, because screens are destroyed only
		// after the test, so it can still open the card list.
		click(me, R.id.activity_my_card);
		final ListView list = (ListView) next(Bank_List_Activity.class).findViewById(R.id.listview);
		waitFor("the card in the list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
	}
}
