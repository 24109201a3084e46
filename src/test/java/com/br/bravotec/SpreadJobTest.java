/*
 * Robolectric tests of the invite and sharing screens. Each test registers and logs in through
 * AppTestBase helpers, then taps share sheets and checks the intent that reaches the QQ or WeChat
 * client packages that installClients puts on the device. One test decodes the invite QR image
 * with ZXing; another checks the ranking screen and its leader board page. share() holds the
 * common steps: open the sheet, tap a platform, expect the success toast, expect the screen to
 * finish, then take the started intent.
 */
package com.br.bravotec;

import static com.br.bravotec.MerchantJobTest.openFromMe;
import static com.br.bravotec.MerchantJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.br.bravotec.activity.CKQActivity;
import com.br.bravotec.activity.DirectRegisterActivity;
import com.br.bravotec.activity.LongHuBangActivity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.MyRankingActivity;
import com.br.bravotec.activity.QRImageActivity;
import com.br.bravotec.activity.RegisterActivity;
import com.br.bravotec.activity.SettingActivity;
import com.br.bravotec.activity.ShareQrcodePicLinkActivity;
import com.br.bravotec.activity.UpdateSpreadActivity;
import com.br.bravotec.activity.Update_SpreadActivity;
import com.br.bravotec.activity.Update_SpreadListActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class SpreadJobTest extends AppTestBase {

	/**
	 * The registered account's number is also the last path segment of INVITE, so the link each
	 * test expects follows from it.
	 */
	static final String MOBILE = "13811110003";
	/**
	 * Share texts add "/pfid/104/source/share" to this link, while the QR image must encode it
	 * exactly as written here.
	 */
	static final String INVITE = "http://api.server.example/wap.php/reg/index/invite_mobile/" + MOBILE;
	static final String QQ = "com.tencent.mobileqq", WECHAT = "com.tencent.mm";

	@Before
	public void installClients() throws Exception {
		// Runs before each test so that a share to either platform finds an activity to resolve
		// to; the first test removes QQ midway and reinstalls it.
		install(QQ);
		install(WECHAT);
	}

	/** Installs a platform's client app on the device, with an activity that takes shared text. */
	private void install(String client) throws Exception {
		// Only the package part of the name matters to the assertions, which compare the sent
		// intent's package with the client constant.
		ComponentName send = new ComponentName(client, client + ".ShareActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(send);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
		// Implicit intents given to startActivity carry CATEGORY_DEFAULT, so a filter without it
		// would not match and the share would find no receiver.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(send, filter);
	}

	@Test
	public void spreadTabSharesTheInviteLinkToEachPlatformAndOpensDirectRegistration() throws Exception {
		register(MOBILE, "secret66");
		Main_Tab_Activity tabs = login(MOBILE, "secret66");
		// Index 1 is the spread tab, and LocalActivityManager keys its activity as "simple"
		// followed by the tab index.
		tabs.getTabHost().setCurrentTab(1);
		Activity spread = tabs.getLocalActivityManager().getActivity("simple1");
		assertEquals(Update_SpreadListActivity.class, spread.getClass());
		// Parallel arrays: platform i is expected to reach clients[i]. The last entry,
		// R.id.addregistersms, has a null client because its intent is checked after the loop.
		int[] platforms = { R.id.layout_qq, R.id.layout_QQ_zone, R.id.addregisterweixin, R.id.addregisterfriend, R.id.addregistersms };
		String[] clients = { QQ, QQ, WECHAT, WECHAT, null };
		Intent sent = null;
		for (int i = 0; i < platforms.length; i++) {
			// The invite screen is reopened on every pass because share() requires it to finish
			// after each share.
			click(spread, R.id.share_register_link_layout);
			final UpdateSpreadActivity invite = next(UpdateSpreadActivity.class);
			// A non-null grid adapter means the level reply has arrived; the title text is
			// asserted only after that.
			waitFor("the levels", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ((GridView) invite.findViewById(R.id.activity_update_spread_gridview)).getAdapter() != null;
				}
			});
			assertEquals("邀请好友，一起赚分润", text(invite, R.id.activity_spread_text_level));
			sent = share(invite, R.id.activity_spread_text_share, platforms[i]);
			if (clients[i] != null) {
				assertEquals(Intent.ACTION_SEND, sent.getAction());
				assertEquals(clients[i], sent.getPackage());
				assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(INVITE + "/pfid/104/source/share"));
			}
		}
		// sent now holds the intent from the last platform, the SMS entry: an ACTION_SENDTO whose
		// sms_body is the fixed prefix followed by the share link.
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("注册即可免费收款" + INVITE + "/pfid/104/source/share", sent.getStringExtra("sms_body"));

		// These taps go to the spread list, which stays open while invite screens come and go.
		click(spread, R.id.direct_register_layout);
		next(DirectRegisterActivity.class);
		click(spread, R.id.share_qr_pic_link_layout);
		// The QR picture link carries pfid and mobile as query parameters, not as path segments
		// like the share link.
		assertTrue(next(ShareQrcodePicLinkActivity.class).getIntent().getStringExtra("url").endsWith("&pfid=104&mobile=" + MOBILE));

		final Update_SpreadActivity mine = openFromMe(this, tabs, R.id.activity_my_share, Update_SpreadActivity.class);
		waitFor("the levels", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Four rows in the level list mean the reply has been applied.
				return rows((ListView) mine.findViewById(R.id.activity_update_spread_listview)) == 4;
			}
		});
		// Both the filter and the package are removed so that nothing resolves a QQ share, which
		// must then produce the failure toast.
		shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName(QQ, QQ + ".ShareActivity"));
		shadowOf(app.getPackageManager()).removePackage(QQ);
		click(mine, R.id.activity_spread_text_share);
		// Reset after the sheet opens and before the tap, so waitForToast reports the toast from
		// this tap and not an earlier one.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_qq).performClick();
		assertEquals("分享失败", waitForToast());
		// With QQ back, the same share goes through share() and must succeed.
		install(QQ);
		share(mine, R.id.activity_spread_text_share, R.id.layout_qq);
		click(mine, R.id.head_text_right);
		// getIntExtra defaults to 0 here, so a missing "register" extra fails the assertion rather
		// than passing.
		assertEquals(3, next(RegisterActivity.class).getIntent().getIntExtra("register", 0));
	}

	@Test
	public void inviteQrImageEncodesTheInviteLink() throws Exception {
		register(MOBILE, "secret66");
		login(MOBILE, "secret66");
		click(open(SettingActivity.class, null), R.id.personal_ma_ll);
		QRImageActivity qr = next(QRImageActivity.class);
		assertEquals("二维码邀请注册", text(qr, R.id.head_text_title));
		Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		// getPixels fills the array row by row with the bitmap width as stride. RGBLuminanceSource
		// turns those ARGB values into luminance, HybridBinarizer thresholds them, and
		// QRCodeReader decodes the text.
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
		assertEquals(INVITE, decoded);
	}

	@Test
	public void makerCirclePageSharesToWeChat() throws Exception {
		register(MOBILE, "secret66");
		login(MOBILE, "secret66");
		CKQActivity circle = open(CKQActivity.class, null);
		// The URL checked is the last one the web view was asked to load.
		assertEquals("http://admin.paysite.example/index.php/Web/ckq", shadowOf((WebView) circle.findViewById(R.id.mywebview)).getLastLoadedUrl());
		share(circle, R.id.ritht_tv, R.id.addregisterweixin);
	}

	@Test
	public void rankingShowsMyRankAndTheTopThreeAndOpensTheLeaderBoard() throws Exception {
		register(MOBILE, "secret66");
		// MOBILE is registered, but the ranking is viewed as the AGENT account.
		Main_Tab_Activity tabs = login(AGENT, "agent888");
		final MyRankingActivity ranking = openFromMe(this, tabs, R.id.activity_my_ranking, MyRankingActivity.class);
		waitFor("the ranking", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The rank text starts with "第" only once the ranking reply has filled it in.
				return text(ranking, R.id.tv_current_rank).startsWith("第");
			}
		});
		assertEquals("第4名", text(ranking, R.id.tv_current_rank));
		assertEquals("1人", text(ranking, R.id.tv_direct_person));
		assertEquals("张*", text(ranking, R.id.first_name));
		assertEquals("代理", text(ranking, R.id.first_lv));
		assertEquals("126", text(ranking, R.id.first_direct_spread));
		assertEquals("王*", text(ranking, R.id.third_name));

		click(ranking, R.id.check_longhubang_btn);
		LongHuBangActivity board = next(LongHuBangActivity.class);
		assertEquals("龙虎榜", text(board, R.id.head_text_title));
		String url = shadowOf((WebView) board.findViewById(R.id.mywebview)).getLastLoadedUrl();
		assertEquals("http://admin.paysite.example/index.php?m=Web&a=longhubang&pfid=104", url);
		InputStream page = new URL(url).openStream();
		// Scanner with the "\A" delimiter returns the whole stream in one next() call, so the page
		// title is searched in the full page.
		assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<title>龙虎榜</title>"));
		page.close();
		share(board, R.id.ritht_tv1, R.id.layout_QQ_zone);

		// The ranking screen is still open, since only the board screen finishes after its share.
		click(ranking, R.id.tv_upgrade_btn);
		Update_SpreadListActivity spread = next(Update_SpreadListActivity.class);
		assertEquals(View.VISIBLE, spread.findViewById(R.id.head_img_left).getVisibility());
	}

	/** Opens the screen's share sheet, taps a platform, checks that the screen reports the share and closes, and returns what it handed over. */
	private Intent share(Activity screen, int button, int platform) throws Exception {
		click(screen, button);
		// Cleared after the sheet opens so that waitForToast sees only the toast from the platform
		// tap.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(platform).performClick();
		assertEquals("分享成功", waitForToast());
		assertTrue(screen.isFinishing());
		// Returns the next intent that the Robolectric application shadow recorded as started,
		// taken as the one the share tap launched.
		return shadowOf(app).getNextStartedActivity();
	}
}
