/*
 * Tests for the Me tab, profile edits saved to the test server, settings, feedback and the
 * contract screen. Every test that needs a user calls loggedIn, which registers and logs in the
 * same mobile. Saved values are checked in two places: in the server's profile JSON through
 * onServer, and in the app's stored user profile through profile. Screens that save work
 * asynchronously are awaited until they finish or until the stored value changes, and only then
 * are toasts and server fields asserted.
 */
package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.br.bravotec.activity.Bank_List_Activity;
import com.br.bravotec.activity.ContractActivity;
import com.br.bravotec.activity.FeedbackActivity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.MerchantActivity;
import com.br.bravotec.activity.MessageCenterActivity;
import com.br.bravotec.activity.MyDataNewActivity;
import com.br.bravotec.activity.MyQRcodeActivity;
import com.br.bravotec.activity.MyRankingActivity;
import com.br.bravotec.activity.MyWeiViewActivity;
import com.br.bravotec.activity.My_AboutActivity;
import com.br.bravotec.activity.My_fateActivity;
import com.br.bravotec.activity.NickNameActivity;
import com.br.bravotec.activity.PersonalSettingAcitvity;
import com.br.bravotec.activity.PrivacySettingActivity;
import com.br.bravotec.activity.QQServiceWeiViewActivity;
import com.br.bravotec.activity.SettingActivity;
import com.br.bravotec.activity.SettingPersonalActivity;
import com.br.bravotec.activity.ShareQrcodePicLinkActivity;
import com.br.bravotec.activity.TradingRateActivity;
import com.br.bravotec.activity.Update_SpreadActivity;
import com.br.bravotec.activity.WelcomeActivity;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.User_profile;

/** The Me tab, the profile edits that save to the server, settings, feedback and the contract screen. */
public class SettingsJobTest extends AppTestBase {
	private static final String MOBILE = "13812345601";

	@Test
	public void meTabShowsTheProfileAndOpensEachEntry() throws Exception {
		WelcomeActivity start = open(WelcomeActivity.class, null);
		// The welcome screen finishes on its own once it has gone on to the next screen, which is
		// taken off the queue below.
		waitFor("the start screen to go on", finished(start));
		shadowOf(app).getNextStartedActivity();
		// The platform data is loaded in the background; the Me tab relies on it, so the test
		// waits until the stored BNS URL is set.
		waitFor("the platform's data", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SPConfig.getInstance(app).getBNS_url() != null;
			}
		});
		My_AboutActivity me = meTab(loggedIn());
		// With no nickname, the label is two spaces and the mobile; after a nickname is set, the
		// nickname comes before those spaces.
		assertEquals("  " + MOBILE, text(me, R.id.me_text_tel));
		assertTrue(text(me, R.id.tv_recommon_name).endsWith(AGENT));
		assertEquals("0张", text(me, R.id.tv_cridit_card_num));
		assertEquals("等级： 员工", text(me, R.id.me_text_leve));
		assertEquals("未完善", text(me, R.id.tv_isperfect));
		// Each pair is an entry view and the screen it must start; several entries open the same
		// web view screen.
		Object[][] entries = { { R.id.me_img_head, SettingPersonalActivity.class }, { R.id.activity_my_card, Bank_List_Activity.class },
				{ R.id.my_commercial_rl, MerchantActivity.class }, { R.id.activity_my_ranking, MyRankingActivity.class },
				{ R.id.my_collection_rl, MyDataNewActivity.class }, { R.id.activity_my_fate, My_fateActivity.class },
				{ R.id.activity_my_share, Update_SpreadActivity.class }, { R.id.activity_my_my_qr_code, ShareQrcodePicLinkActivity.class },
				{ R.id.my_msg_rl, MessageCenterActivity.class }, { R.id.my_feedback_rl, FeedbackActivity.class },
				{ R.id.my_qq_serviec_rl, QQServiceWeiViewActivity.class }, { R.id.my_explain_rl, MyWeiViewActivity.class },
				{ R.id.my_about_rl, MyWeiViewActivity.class }, { R.id.business_cooperation_layout, MyWeiViewActivity.class } };
		for (Object[] entry : entries) {
			click(me, (Integer) entry[0]);
			Intent started = shadowOf(app).getNextStartedActivity();
			// When nothing is started, null is compared, so the assert fails with the expected
			// class name shown.
			assertEquals(((Class<?>) entry[1]).getName(), started == null ? null : started.getComponent().getClassName());
		}
		click(me, R.id.my_change_bank_card);
		// This entry starts a view of a fixed web page, checked by its data URL.
		assertEquals("http://admin.paysite.example/index.php/Web/changeBankCard", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void nicknameAndPrivacySaveToTheServerAndShowAgain() throws Exception {
		Main_Tab_Activity tabs = loggedIn();
		click(meTab(tabs), R.id.me_img_head);
		SettingPersonalActivity personal = next(SettingPersonalActivity.class);

		click(personal, R.id.nickname_rl);
		final NickNameActivity nick = next(NickNameActivity.class);
		// Saving an empty nickname is rejected with a toast and the screen stays open.
		click(nick, R.id.head_text_right);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.nick_name_et, "小王");
		click(nick, R.id.head_text_right);
		waitFor("the nickname", finished(nick));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小王", onServer("nickname"));
		// Switching tabs away and back through meTab shows the Me tab again with the new nickname
		// in its label.
		tabs.getTabHost().setCurrentTab(0);
		assertEquals("小王  " + MOBILE, text(meTab(tabs), R.id.me_text_tel));

		click(personal, R.id.privacy_setting_rl);
		PrivacySettingActivity privacy = next(PrivacySettingActivity.class);
		// The switch's opened field, read by reflection, is false while privacy is off.
		assertEquals(false, ReflectionHelpers.getField(privacy.findViewById(R.id.switch_btn), "opened"));
		privacy.findViewById(R.id.switch_btn).performClick();
		// The click saves asynchronously; the wait ends when the stored profile's privacy becomes
		// "0".
		waitFor("the privacy", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "0".equals(profile().getPrivacy());
			}
		});
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", onServer("privacy"));
		click(personal, R.id.privacy_setting_rl);
		// A freshly opened privacy screen reads the saved value and shows the switch on.
		assertEquals(true, ReflectionHelpers.getField(next(PrivacySettingActivity.class).findViewById(R.id.switch_btn), "opened"));
	}

	@Test
	public void avatarAndWechatQrUploadToTheServer() throws Exception {
		click(meTab(loggedIn()), R.id.me_img_head);
		SettingPersonalActivity personal = next(SettingPersonalActivity.class);

		click(personal, R.id.head_pic_rl);
		final PersonalSettingAcitvity avatar = next(PersonalSettingAcitvity.class);
		click(avatar, R.id.take_pic_form_album_rl);
		Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The album pick is answered with a media URI, after which the screen asks for a crop.
		shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
		Bitmap face = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.RED);
		// The crop result carries a 250 by 250 red bitmap in its data extra, which the screen
		// uploads when closed.
		shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		click(avatar, R.id.head_img_left);
		waitFor("the avatar upload", finished(avatar));
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(onServer("headpic").contains("uploads/"));
		assertEquals(onServer("headpic"), profile().getHeadpic());
		// The picker and crop starts are still queued on the application and must be drained so
		// the next call finds the QR screen.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the picker and crop requests, answered above
		}

		click(personal, R.id.upload_qr_code_rl);
		final MyQRcodeActivity qr = next(MyQRcodeActivity.class);
		assertEquals("点击选取微信二维码", text(qr, R.id.tv_sumbit_qrcode));
		click(qr, R.id.select_qrcode_from_album_btn);
		// Without a picture chosen, the upload button only asks for one.
		assertEquals("请选取微信要上传的微信二维码", ShadowToast.getTextOfLatestToast());
		picture("wx_qrcode.png");
		click(qr, R.id.iv_my_qrcode_add);
		// The main looper is idled so the chosen picture is loaded before the upload is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		click(qr, R.id.select_qrcode_from_album_btn);
		// The upload is done once the stored profile has a non-empty QR value.
		waitFor("the QR upload", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !profile().getWx_qrcode().isEmpty();
			}
		});
		assertEquals("二维码图片提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(onServer("wx_qrcode"), profile().getWx_qrcode());
		click(personal, R.id.upload_qr_code_rl);
		// A saved QR code changes the button's label on the next visit.
		assertEquals("已保存，点击更换二维码", text(next(MyQRcodeActivity.class), R.id.tv_sumbit_qrcode));
	}

	@Test
	public void settingsOpenTheRatesAndFeedbackIsSentOnlyWithContent() throws Exception {
		loggedIn();
		SettingActivity settings = open(SettingActivity.class, null);
		click(settings, R.id.trading_rate_ll);
		// The rates list is filled asynchronously, so the test waits for rows before going on.
		final ListView rates = (ListView) next(TradingRateActivity.class).findViewById(R.id.new_list);
		waitFor("the rates", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rates.getAdapter().getCount() > 0;
			}
		});
		click(settings, R.id.message_center_ll);
		next(MessageCenterActivity.class);

		click(settings, R.id.feedback_ll);
		final FeedbackActivity feedback = next(FeedbackActivity.class);
		click(feedback, R.id.tijiao);
		// Empty feedback is rejected and nothing is sent.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.content_et, "希望增加夜间模式");
		click(feedback, R.id.tijiao);
		waitFor("the feedback", finished(feedback));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// The server keeps each feedback as the sender's mobile, a colon and the text.
		assertEquals(Collections.singletonList(MOBILE + ": 希望增加夜间模式"), server.feedback());

		ContractActivity contract = open(ContractActivity.class, null);
		assertEquals("合同协议", text(contract, R.id.head_text_title));
		click(contract, R.id.head_img_left);
		assertTrue(contract.isFinishing());
	}

	private Main_Tab_Activity loggedIn() throws Exception {
		// All tests in this class share MOBILE, so each registers it again before logging in.
		register(MOBILE, "secret66");
		return login(MOBILE, "secret66");
	}

	private My_AboutActivity meTab(Main_Tab_Activity tabs) {
		tabs.getTabHost().setCurrentTab(3);
		// The looper is idled so the tab's activity is created before it is looked up under the
		// fixed tag "simple3".
		shadowOf(Looper.getMainLooper()).idle();
		return (My_AboutActivity) tabs.getLocalActivityManager().getActivity("simple3");
	}

	private String onServer(String field) {
		// Reads a field of the user's profile as stored on the test server.
		return server.profile(MOBILE).get(field).getAsString();
	}

	private User_profile profile() {
		// Reads the profile the app saved in its own stored user info.
		return SPConfig.getInstance(app).getUserInfo().getProfile();
	}

	private static Callable<Boolean> finished(final Activity screen) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled by waitFor, it ends the wait once the screen has started finishing.
				return screen.isFinishing();
			}
		};
	}

	/** A picture in the device's Pictures folder, where the photo picker finds it. */
	private static void picture(String name) throws Exception {
		// The name is used as given, so callers include the extension; the 120 by 120 black PNG
		// gets no adjusted timestamp.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLACK);
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
