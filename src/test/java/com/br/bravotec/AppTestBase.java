package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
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
	/**
	 * Started again before every test; the reply callbacks that tests wait for come from this
	 * server.
	 */
	protected BackendServer server;
	protected Application app;
	/**
	 * Every controller opened through open or next, kept so that destroyScreens can end it.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() {
		server = BackendServer.start();
		// Several tests register the same mobile, so each one needs the server back at its
		// starting data.
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// Static fields outlive a test under Robolectric; clearing the cached instance makes the
		// next use build it against this test's application, so no saved session leaks in.
		ReflectionHelpers.setStaticField(SPConfig.class, "instance", null);
	}

	/** Destroys the screens that the test opened, as the host does, so that no countdown of theirs reaches the next test. */
	@After
	public void destroyScreens() {
		for (ActivityController<?> screen : screens) {
			screen.destroy();
		}
	}

	/** Idles the main looper until the condition holds (the server's reply has landed), or fails after 30 s. */
	protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Replies arrive on other threads and post to the main looper; idling runs what they
			// posted, and the sleep lets those threads go on.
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
		return opened(Robolectric.buildActivity(screen, intent));
	}

	/** Waits for the app to start its next screen, checks that it is the given one and opens it as the app would. */
	protected <T extends Activity> T next(Class<T> screen) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor("a screen to start", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Taking the intent removes it from the queue: each start is seen once, and a
				// start left unread earlier in the test would be compared here instead.
				started[0] = shadowOf(app).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return opened(Robolectric.buildActivity(screen, started[0]));
	}

	private <T extends Activity> T opened(ActivityController<T> screen) {
		screens.add(screen);
		return screen.setup().get();
	}

	protected void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Taps a view; waits first, so that the app's guard against double taps (500 ms) lets it through. */
	protected void click(Activity screen, int id) throws InterruptedException {
		// 550 ms clears the 500 ms guard with some margin.
		Thread.sleep(550);
		screen.findViewById(id).performClick();
	}

	protected String waitForToast() throws Exception {
		waitFor("a message", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any toast from earlier in the test satisfies this at once, so callers reset the
				// toasts when a later one matters.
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
		waitForCode(mobile);
		type(screen, R.id.register_edit_getcode, server.lastCode(mobile));
		type(screen, R.id.register_edit_password, password);
		type(screen, R.id.register_edit_share_tel, AGENT);
		click(screen, R.id.register_text_ok);
		// The register screen finishes itself once registration goes through.
		waitFor("registration", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	/** Waits for the server to text a code to the mobile. */
	protected void waitForCode(final String mobile) throws Exception {
		waitFor("the code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.lastCode(mobile) != null;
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

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a row of a list or grid as the user would, once it has laid out. */
	protected static void tapRow(AdapterView<?> view, int position) {
		// Idling first lets posted data reach the adapter. The position is in the adapter's own
		// numbering, so on a list with headers it counts them.
		shadowOf(Looper.getMainLooper()).idle();
		view.performItemClick(view.getAdapter().getView(position, null, view), position, view.getAdapter().getItemId(position));
	}
}
