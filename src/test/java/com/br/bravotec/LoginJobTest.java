/*
 * Covers logging in and out through the real screens: a registered user reaching the main tabs
 * with their data stored, a wrong password, empty fields and logging out from the Me tab. The two
 * static helpers find a showing dialog by its text and tap a view in it by its label, searching
 * the dialog's view tree.
 */
package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.br.bravotec.activity.LoginActivity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.My_AboutActivity;
import com.br.bravotec.activity.Wallet_Activity;
import com.br.bravotec.appconfig.SPConfig;

public class LoginJobTest extends AppTestBase {

	@Test
	public void registeredUserLogsInToTheMainTabs() throws Exception {
		register("13812345678", "secret66");
		Main_Tab_Activity tabs = login("13812345678", "secret66");
		// A successful login stores the profile and the password in SPConfig and sets the push
		// alias to the mobile.
		SPConfig sp = SPConfig.getInstance(app);
		assertEquals("13812345678", sp.getUserInfo().getProfile().getMobile());
		assertEquals("secret66", sp.getAccountInfo().get("password"));
		assertEquals("13812345678", app.getSharedPreferences("jpush", 0).getString("alias", null));
		TabHost host = tabs.getTabHost();
		// The main screen has four tabs and opens on the wallet.
		assertEquals(4, host.getTabWidget().getTabCount());
		assertNotNull(tabs.getLocalActivityManager().getActivity(host.getCurrentTabTag()));
		assertEquals(Wallet_Activity.class, tabs.getLocalActivityManager().getActivity(host.getCurrentTabTag()).getClass());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		register("13812345678", "secret66");
		LoginActivity screen = open(LoginActivity.class, null);
		type(screen, R.id.login_account_et, "13812345678");
		type(screen, R.id.login_passowrd_et, "wrong666");
		// Clears the toast left by registration, so waitForToast returns only the reply to this
		// login.
		ShadowToast.reset();
		click(screen, R.id.login_btn_ok);
		assertEquals("密码错误", waitForToast());
		// A failed login leaves the screen open, starts nothing and stores no user.
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(SPConfig.getInstance(app).getUserInfo());
	}

	@Test
	public void emptyFieldShowsItsOwnMessageAndSendsNothing() throws Exception {
		LoginActivity screen = open(LoginActivity.class, null);
		type(screen, R.id.login_account_et, "");
		type(screen, R.id.login_passowrd_et, "secret66");
		click(screen, R.id.login_btn_ok);
		// Empty fields are caught before any request, so the toast is already there and is read
		// without waiting.
		assertEquals(app.getString(R.string.account_null), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.login_account_et, "13812345678");
		type(screen, R.id.login_passowrd_et, "");
		click(screen, R.id.login_btn_ok);
		assertEquals(app.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
		// login() shows its loading dialog only once it sends the request
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void logOutFromTheMeTabClearsTheUserAndReturnsToLogIn() throws Exception {
		register("13812345678", "secret66");
		Main_Tab_Activity tabs = login("13812345678", "secret66");
		tabs.getTabHost().setCurrentTab(3);
		// Tab 3 hosts the Me screen under the tag simple3.
		My_AboutActivity me = (My_AboutActivity) tabs.getLocalActivityManager().getActivity("simple3");
		click(me, R.id.my_text_logout);
		tapInDialog(this, "确定退出吗？", "确定");
		assertNull(SPConfig.getInstance(app).getUserInfo());
		// next fails unless the login screen is the next one started.
		next(LoginActivity.class);
	}

	/** Waits for a shown dialog that holds the given text, taps its view with the given label (if any) and returns the dialog. */
	static Dialog tapInDialog(AppTestBase test, final String text, String label) throws Exception {
		// A one-slot array carries the dialog out of the anonymous Callable, which can capture
		// only final locals.
		final Dialog[] found = new Dialog[1];
		test.waitFor("a dialog saying " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					// getShownDialogs lists the dialogs shown so far, including dismissed ones, so
					// only a dialog still showing counts.
					if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
						found[0] = d;
						return true;
					}
				}
				return false;
			}
		});
		// With a null label the dialog is only found and returned, for the caller to inspect.
		if (label != null) {
			withText(found[0].getWindow().getDecorView(), label).performClick();
		}
		return found[0];
	}

	/**
	 * Searches the view tree depth first and returns the first TextView, buttons included, whose
	 * whole text equals the given text, or null if there is none.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
