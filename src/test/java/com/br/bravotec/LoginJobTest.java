package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import android.widget.TabHost;

import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.Wallet_Activity;
import com.br.bravotec.appconfig.SPConfig;

public class LoginJobTest extends AppTestBase {

	@Test
	public void registeredUserLogsInToTheMainTabs() throws Exception {
		register("13812345678", "secret66");
		Main_Tab_Activity tabs = login("13812345678", "secret66");
		assertEquals("13812345678", SPConfig.getInstance(app).getUserInfo().getProfile().getMobile());
		TabHost host = tabs.getTabHost();
		assertEquals(4, host.getTabWidget().getTabCount());
		assertNotNull(tabs.getLocalActivityManager().getActivity(host.getCurrentTabTag()));
		assertEquals(Wallet_Activity.class, tabs.getLocalActivityManager().getActivity(host.getCurrentTabTag()).getClass());
	}
}
