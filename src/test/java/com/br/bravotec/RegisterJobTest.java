/*
 * Tests for registration, the forgotten-password reset, the agreement screen and direct merchant
 * registration, driven against the test server. Each code form goes through submit: it notes the
 * server's last code for the mobile, asks for a new one, waits until it changes, then types that
 * code or a given wrong one. The reply toast is then checked, and the screen must finish only when
 * the server's code was used.
 */
package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.os.Bundle;

import com.br.bravotec.activity.DirectRegisterActivity;
import com.br.bravotec.activity.LockUpAgreementActivity;
import com.br.bravotec.activity.LoginActivity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.RegisterActivity;
import com.br.bravotec.activity.Update_SpreadListActivity;
import com.br.bravotec.util.ChangeStyleUtil;

public class RegisterJobTest extends AppTestBase {
	private static final String NEW = "13812345678";

	@Test
	public void newMobileRegistersWithTheTextedCodeAndLogsIn() throws Exception {
		// The flow below depends on isMobMethod being false for this app.
		assertFalse(ChangeStyleUtil.isMobMethod(app));
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.register_ok);
		RegisterActivity screen = next(RegisterActivity.class);
		assertEquals("快速注册", text(screen, R.id.head_text_middle));
		// The inviter's mobile is typed into the share field; the server records it against the
		// new user, which the assert below checks.
		type(screen, R.id.register_edit_share_tel, AGENT);
		submit(screen, R.id.register_edit_tel, R.id.register_getcode, R.id.register_edit_getcode, R.id.register_edit_password,
				R.id.register_text_ok, NEW, null, "secret66", "注册成功");
		assertEquals(AGENT, server.inviter(NEW));
		login(NEW, "secret66");
	}

	@Test
	public void usedMobileOrWrongCodeShowsTheServersMessage() throws Exception {
		// The extra register set to 0 opens the screen in its registration form.
		RegisterActivity used = openRegister(0);
		type(used, R.id.register_edit_tel, AGENT);
		ShadowToast.reset();
		click(used, R.id.register_getcode);
		// AGENT is already registered, so asking for a code gives the server's refusal message.
		assertEquals("该手机号已注册", waitForToast());

		RegisterActivity wrong = openRegister(0);
		type(wrong, R.id.register_edit_share_tel, AGENT);
		// A wrong code "000000" makes the server refuse, and the screen stays open.
		submit(wrong, R.id.register_edit_tel, R.id.register_getcode, R.id.register_edit_getcode, R.id.register_edit_password,
				R.id.register_text_ok, NEW, "000000", "secret66", "验证码错误");
		assertFalse(wrong.isFinishing());
	}

	@Test
	public void forgottenPasswordSetsANewPasswordThatLogsIn() throws Exception {
		register(NEW, "secret66");
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.loging_text_forget);
		RegisterActivity screen = next(RegisterActivity.class);
		assertEquals("忘记密码", text(screen, R.id.head_text_middle));
		submit(screen, R.id.register_edit_tel, R.id.register_getcode, R.id.register_edit_getcode, R.id.register_edit_password,
				R.id.register_text_ok, NEW, null, "newpass88", "密码修改成功");
		login(NEW, "newpass88");
	}

	@Test
	public void agreementScreenShowsItsText() throws Exception {
		Bundle extras = new Bundle();
		// skey "2" selects the agreement whose title and text are asserted below.
		extras.putString("skey", "2");
		final LockUpAgreementActivity screen = open(LockUpAgreementActivity.class, extras);
		assertEquals(app.getString(R.string.register_agreement), text(screen, R.id.head_text_title));
		// The agreement text arrives asynchronously, so the test waits for it before checking its
		// start.
		waitFor("the agreement", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(screen, R.id.text_jinshou).length() > 0;
			}
		});
		assertTrue(text(screen, R.id.text_jinshou).startsWith("注册协议："));
	}

	@Test
	public void directRegistrationRegistersAMerchantUnderTheUser() throws Exception {
		register(NEW, "secret66");
		Main_Tab_Activity tabs = login(NEW, "secret66");
		tabs.getTabHost().setCurrentTab(1);
		// The spread screen is the tab at index 1, found under the tag "simple1".
		Update_SpreadListActivity spread = (Update_SpreadListActivity) tabs.getLocalActivityManager().getActivity("simple1");
		click(spread, R.id.direct_register_layout);
		DirectRegisterActivity screen = next(DirectRegisterActivity.class);
		submit(screen, R.id.direct_register_edit_tel, R.id.direct_register_getcode, R.id.direct_register_edit_getcode,
				R.id.direct_register_edit_password, R.id.direct_register_text_ok, "13712345678", null, "merchant6", "注册成功");
		// The merchant is recorded as invited by the logged-in user.
		assertEquals(NEW, server.inviter("13712345678"));
	}

	private RegisterActivity openRegister(int register) {
		Bundle extras = new Bundle();
		extras.putInt("register", register);
		return open(RegisterActivity.class, extras);
	}

	/** Fills a code form: mobile, asks the server for the code, types it (or the given one) and the password, submits and waits for the reply's message. */
	private void submit(final android.app.Activity screen, int tel, int getCode, int codeField, int password, int ok, final String mobile,
			String code, String pwd, String reply) throws Exception {
		// The previous code is noted so the wait only ends when a new code has been issued; if
		// none existed it stays null.
		final String before = server.lastCode(mobile);
		type(screen, tel, mobile);
		click(screen, getCode);
		waitFor("the code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.lastCode(mobile) != null && !server.lastCode(mobile).equals(before);
			}
		});
		// A null code means the server's current code is typed.
		type(screen, codeField, code != null ? code : server.lastCode(mobile));
		type(screen, password, pwd);
		// Older toasts are cleared so the awaited toast is the reply to this submit.
		ShadowToast.reset();
		click(screen, ok);
		assertEquals(reply, waitForToast());
		// The screen must finish exactly when the server's code was used, and stay open when a
		// given code was refused.
		assertEquals(code == null, screen.isFinishing());
	}

}
