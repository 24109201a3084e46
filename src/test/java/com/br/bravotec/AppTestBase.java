package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.br.bravotec.activity.LoginActivity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.RegisterActivity;
import com.br.bravotec.appconfig.SPConfig;

/** Job tests: the app's screens under Robolectric against the backend stand-in, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The platform's agent of the seed, whose mobile a new user gives as the one who invited them. */
	protected static final String AGENT = "13900000000";
	protected BackendServer server;
	protected Application app;

	@Before
	public void startServer() {
		server = BackendServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(SPConfig.class, "instance", null);
	}

	/** Lets replies still on their way land within the test, so that none reaches the next test's setup. */
	@After
	public void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (the server's reply has landed), or fails after 30 s. */
	protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	protected <T extends Activity> T open(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(app, screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the app to start its next screen, checks that it is the given one and opens it as the app would. */
	protected <T extends Activity> T next(Class<T> screen) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor("a screen to start", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(app).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, started[0]).setup().get();
	}

	protected void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Taps a view; waits first, so that the app's guard against double taps (500 ms) lets it through. */
	protected void click(Activity screen, int id) throws InterruptedException {
		Thread.sleep(550);
		screen.findViewById(id).performClick();
	}

	protected String waitForToast() throws Exception {
		waitFor("a message", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers a new account on the register screen, with the code that the server texted. */
	protected void register(String mobile, String password) throws Exception {
		Bundle extras = new Bundle();
		extras.putInt("register", 0);
		final RegisterActivity screen = open(RegisterActivity.class, extras);
		type(screen, R.id.register_edit_tel, mobile);
		click(screen, R.id.register_getcode);
		final String phone = mobile;
		waitFor("the code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.lastCode(phone) != null;
			}
		});
		type(screen, R.id.register_edit_getcode, server.lastCode(mobile));
		type(screen, R.id.register_edit_password, password);
		type(screen, R.id.register_edit_share_tel, AGENT);
		click(screen, R.id.register_text_ok);
		waitFor("registration", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	/** Logs in on the login screen and opens the main tabs that it starts. */
	protected Main_Tab_Activity login(String mobile, String password) throws Exception {
		LoginActivity screen = open(LoginActivity.class, null);
		type(screen, R.id.login_account_et, mobile);
		type(screen, R.id.login_passowrd_et, password);
		click(screen, R.id.login_btn_ok);
		return next(Main_Tab_Activity.class);
	}
}
