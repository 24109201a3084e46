/*
 * Robolectric tests of app start and the main tabs. A first launch through WelcomeActivity stores
 * version, banner and merchant data in SPConfig, then opens the guide. With a saved account,
 * relaunch logs in again and reloads level fees and bank info before showing the four tabs. A
 * posted IsReadEvent shows the unread dot on the message tab. The version check shows "no update",
 * an optional release or a release without cancel, depending on what the server is set to answer.
 */
package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.br.bravotec.activity.Guide_Activity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.My_AboutActivity;
import com.br.bravotec.activity.NewMessageActivity;
import com.br.bravotec.activity.Update_SpreadListActivity;
import com.br.bravotec.activity.Wallet_Activity;
import com.br.bravotec.activity.WelcomeActivity;
import com.br.bravotec.appconfig.AppSp;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.IsReadEvent;

import de.greenrobot.event.EventBus;

public class StartJobTest extends AppTestBase {

	@Test
	public void firstLaunchStoresPlatformDataAndOpensTheGuide() throws Exception {
		open(WelcomeActivity.class, null);
		final SPConfig sp = SPConfig.getInstance(app);
		// Read before any wait, so the version name must already be stored when the welcome screen
		// has been opened.
		assertEquals("1.0", sp.getVersionNameInfo().get("versionname"));
		waitFor("banners and merchant data", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Banners and merchant data arrive as separate replies; the test waits for both.
				return sp.getAD_Data() != null && sp.getBNS_url() != null;
			}
		});
		assertEquals(2, sp.getAD_Data().getList().size()); // the carousel banners (class 2) of the seed
		assertEquals("400-000-0000", sp.getBNS_url().getOp_tel());
		Guide_Activity guide = next(Guide_Activity.class);
		// getBoolean defaults to true, so the assertion only passes if the guide has stored false
		// under that key.
		assertFalse(app.getSharedPreferences("IsFirstIn", 0).getBoolean("isFirstIn", true));
		click(guide, R.id.guide_btn_start);
		next(Main_Tab_Activity.class);
	}

	@Test
	public void savedAccountLogsInAgainSilentlyBeforeTheTabs() throws Exception {
		register("13812345678", "secret66");
		login("13812345678", "secret66");
		final SPConfig sp = SPConfig.getInstance(app);
		waitFor("the bank info of the login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the first login's bank reply has been stored, so it cannot land
				// after the clearing below and be mistaken for data fetched on relaunch.
				return sp.getUserBank() != null;
			}
		});
		// Approving the account changes the login reply, so status "1" afterwards shows that a
		// second login really happened.
		server.approve("13812345678");
		// Clearing these preferences means level fees and bank info can only reappear if the
		// relaunch fetches them; isFirstIn false makes the relaunch skip the guide.
		app.getSharedPreferences("levelfree", 0).edit().clear().commit();
		app.getSharedPreferences(AppSp.SP_USERPAY_BANK, 0).edit().clear().commit();
		app.getSharedPreferences("IsFirstIn", 0).edit().putBoolean("isFirstIn", false).commit();
		// Pops every recorded started intent, so next() sees only the screens the relaunch starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		open(WelcomeActivity.class, null);
		waitFor("login, level fees and bank info", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(sp.getUserInfo().getProfile().getStatus()) && sp.getLevelFree() != null
						&& sp.getUserBank() != null;
			}
		});
		Main_Tab_Activity tabs = next(Main_Tab_Activity.class);
		TabHost host = tabs.getTabHost();
		String[] titles = { "钱包", "推广", "消息", "我的" };
		Class<?>[] screens = { Wallet_Activity.class, Update_SpreadListActivity.class, NewMessageActivity.class,
				My_AboutActivity.class };
		// The unread dot sits on tab 2; it starts hidden because no message is stored yet.
		View dot = host.getTabWidget().getChildTabViewAt(2).findViewById(R.id.update_icon);
		assertEquals(View.GONE, dot.getVisibility());
		for (int i = 0; i < 4; i++) {
			View tab = host.getTabWidget().getChildTabViewAt(i);
			// The message tab uses its own title view id, which holds the dot beside it.
			TextView title = (TextView) tab.findViewById(i == 2 ? R.id.tv_tab_title_msg : R.id.tv_tab_title);
			assertEquals(titles[i], title.getText().toString());
			host.setCurrentTab(i);
			// Each tab's activity is looked up under "simple" plus its index after the tab is
			// selected.
			assertEquals(screens[i], tabs.getLocalActivityManager().getActivity("simple" + i).getClass());
		}
		// a push message arrives unread, as MyReceiver stores and announces it
		sp.addMessage("您的实名资料已审核通过", "审核通过", 1, 0);
		// The dot is asserted right after the post, so the tab screen must handle the event before
		// post returns.
		EventBus.getDefault().post(new IsReadEvent(false));
		assertEquals(View.VISIBLE, dot.getVisibility());
	}

	@Test
	public void versionCheckShowsWhatTheServerAnswers() throws Exception {
		// No login is needed for the version check.
		Main_Tab_Activity tabs = open(Main_Tab_Activity.class, null);
		tabs.getTabHost().setCurrentTab(3);
		My_AboutActivity me = (My_AboutActivity) tabs.getLocalActivityManager().getActivity("simple3");
		click(me, R.id.my_version_rl);
		LoginJobTest.tapInDialog(this, "暂无更新", "确定");

		// Once the server has a release, the dialog shows its notes and offers 取消; tapping 确定 must
		// start an ACTION_VIEW for the download URL.
		server.release(2, 0);
		click(me, R.id.my_version_rl);
		Dialog optional = LoginJobTest.tapInDialog(this, "1.0 首个版本", null);
		assertTrue(LoginJobTest.withText(optional.getWindow().getDecorView(), "取消") != null);
		LoginJobTest.withText(optional.getWindow().getDecorView(), "确定").performClick();
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://down.share.example/app.apk", download.getDataString());

		// With these release values, the same notes appear but the dialog has no 取消 button.
		server.release(3, 2);
		click(me, R.id.my_version_rl);
		Dialog forced = LoginJobTest.tapInDialog(this, "1.0 首个版本", null);
		assertNull(LoginJobTest.withText(forced.getWindow().getDecorView(), "取消"));
	}
}
