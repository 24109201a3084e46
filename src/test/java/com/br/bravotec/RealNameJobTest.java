/*
 * End-to-end tests that drive the real-name forms, card photo upload and certification video
 * screens against the test server. RealNameSteps holds the shared steps: registering and logging
 * in, filling both real-name forms, confirming dialogs, turning picker wheels, and planting
 * pictures and videos that the capture screens return. Results from screens started for a result
 * are handed back by hand with receiveResult. Asynchronous loads are awaited with waitFor polls
 * before the next input. The pictures counter is static and shared by every test in the run, so
 * each picture it writes is newer than the one before.
 */
package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.br.bravotec.activity.IDCardAndBankTakePhotoActivity;
import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.MyDataNewActivity;
import com.br.bravotec.activity.MyDataNext2Activity;
import com.br.bravotec.activity.MyInfoActivity;
import com.br.bravotec.activity.My_AboutActivity;
import com.br.bravotec.activity.My_Info_ListActivity;
import com.br.bravotec.activity.PromiseActivity;
import com.br.bravotec.activity.ReminderActivity;
import com.br.bravotec.activity.SearchBankAddrActivity;
import com.br.bravotec.activity.Two_Certification_Activity;
import com.br.bravotec.activity.Two_SuccessActivity;
import com.br.bravotec.activity.VideoInfoActivity;
import com.br.bravotec.photoview.PhotoViewActivity;
import com.example.android.dialog.picker.LoopView;
import com.google.gson.JsonObject;
import com.qd.recorder.FFmpegRecorderActivity;

/** Steps shared by the real-name, bank card and merchant data tests. */
abstract class RealNameSteps extends AppTestBase {
	/**
	 * Fixed user data typed by fillRealName and checked again on the info screen after saving.
	 */
	static final String NAME = "张三", ID = "440301199001011234", CARD = "6222021234567890123", BANK_MOBILE = "13711112222";

	/** Registers and logs in a new user, and opens the Me tab. */
	My_AboutActivity me(String mobile) throws Exception {
		register(mobile, "secret66");
		// The same password is used by later re-logins in the tests, so it must stay in step with
		// them.
		return meTab(login(mobile, "secret66"));
	}

	My_AboutActivity meTab(Main_Tab_Activity tabs) {
		// The Me tab sits at index 3 of the tab host; the activity is then fetched through
		// whatever tag the current tab has.
		tabs.getTabHost().setCurrentTab(3);
		return (My_AboutActivity) tabs.getLocalActivityManager().getActivity(tabs.getTabHost().getCurrentTabTag());
	}

	/** Fills both real-name forms from the Me tab: name and ID, then bank, card, mobile, region and branch; confirms. */
	MyDataNext2Activity fillRealName(My_AboutActivity me) throws Exception {
		// Before any real-name data is saved, this entry leads to the first form; once data is
		// saved it leads to the info list instead.
		click(me, R.id.my_collection_rl);
		MyDataNewActivity first = next(MyDataNewActivity.class);
		type(first, R.id.ed_name, NAME);
		type(first, R.id.ed_idnum, ID);
		click(first, R.id.next_btn_ok);
		final MyDataNext2Activity form = next(MyDataNext2Activity.class);
		// The second form fills the bank name and its region list (cityList, read by reflection)
		// asynchronously, so typing or opening the region picker before both exist would fail.
		waitFor("banks and regions", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(form, R.id.text_bank).length() > 0 && ReflectionHelpers.getField(form, "cityList") != null;
			}
		});
		type(form, R.id.ed_banknum, CARD);
		type(form, R.id.ed_reserved_mobile, BANK_MOBILE);
		click(form, R.id.layout_select_city);
		Dialog region = ShadowDialog.getLatestDialog();
		// With the first wheel at item 2 and the second at item 1, the form shows the region
		// asserted below.
		wheel(region, R.id.loop_first, 2);
		wheel(region, R.id.loop_second, 1);
		region.findViewById(R.id.tx_finish).performClick();
		assertEquals("广东省深圳市", text(form, R.id.ed_from));
		click(form, R.id.layout_bank_addr);
		final SearchBankAddrActivity search = next(SearchBankAddrActivity.class);
		type(search, R.id.ed_search_bank_addr, "福田");
		click(search, R.id.search_icon_iv);
		final ListView results = (ListView) search.findViewById(R.id.search_result_listview);
		waitFor("branches", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.getAdapter() != null && results.getAdapter().getCount() > 0;
			}
		});
		// Picking the first branch makes the search screen finish with its result.
		results.performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		// The result does not reach the form by itself, so the search screen's result intent is
		// delivered against the intent the form started for a result.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(search).getResultIntent());
		assertEquals("中国工商银行深圳福田支行", text(form, R.id.ed_account_address));
		// bank_type is a field of the form, read by reflection; it is filled from the chosen
		// branch.
		assertEquals("102584002010", ReflectionHelpers.getField(form, "bank_type"));
		return form;
	}

	/** Submits the filled second form through its confirmation dialog. */
	void confirm(Activity form) throws Exception {
		// Submitting opens a confirmation dialog, and the data is only sent once its button is
		// pressed.
		click(form, R.id.next_btn_ok);
		// The button is found by its label anywhere in the dialog's view tree.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
	}

	void wheel(Dialog d, int id, int item) {
		// setCurrentItem only moves the wheel; onItemSelected is then called by reflection so the
		// dialog sees the choice as if the user had scrolled.
		LoopView loop = (LoopView) d.findViewById(id);
		loop.setCurrentItem(item);
		ReflectionHelpers.callInstanceMethod(loop, "onItemSelected");
	}

	/** Picks an entry of the app's drop-down list (PopWindowUtil). */
	void pick(int position) {
		// The drop-down is the latest popup the application shadow recorded, so the list must be
		// showing before this is called.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.popwindow_view);
		// The position is passed as both position and row id.
		list.performItemClick(null, position, position);
	}

	/** Puts a picture into the device's Pictures folder, newer than any there: the camera stand-in hands it back. */
	static File picture(String name, int color) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// Each picture is a 64 by 48 PNG filled with the given colour, so callers can tell
		// pictures apart by colour.
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Each call bumps the counter and stamps the file one more second in the future, e.g. the
		// third call gets now plus 3000 ms, so the latest picture is always the newest file in the
		// folder.
		f.setLastModified(System.currentTimeMillis() + 1000 * ++pictures);
		return f;
	}

	/**
	 * Counts pictures written in this run; never reset, so timestamps keep growing across tests.
	 */
	private static int pictures;

	/** Waits until the image view shows a loaded bitmap rather than a resource placeholder. */
	void waitForBitmap(String what, ImageView view) throws Exception {
		// With no previous drawable, any loaded bitmap passes the check.
		waitForImage(what, view, null);
	}

	/** Waits until the image view shows a bitmap set by the code, other than the drawable it had before. */
	void waitForImage(String what, final ImageView view, final Drawable before) throws Exception {
		waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// mResource, kept by ImageView for setImageResource, must be 0, so a placeholder
				// set from a resource id does not count even when it is a BitmapDrawable; the
				// identity check against before rejects the drawable already shown.
				return view.getDrawable() instanceof BitmapDrawable && view.getDrawable() != before
						&& (Integer) ReflectionHelpers.getField(view, "mResource") == 0;
			}
		});
	}

	/** Puts a small video into the Movies folder and lets the recorder stand-in hand it back to the screen. */
	void record(Activity screen) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "cert.mp4"));
		// A short fixed byte sequence is enough for the file the recorder screen returns.
		out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0 });
		out.close();
		click(screen, R.id.vedio_iv);
		// Clicking the video icon starts the recorder for a result; that request is taken here for
		// replay.
		Intent recorder = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The same start is also queued on the application; it is taken off so a later next call
		// does not see the recorder.
		shadowOf(app).getNextStartedActivity();
		// The recorder is built with the intent the screen sent and run through setup; it finishes
		// at once and sets its result.
		FFmpegRecorderActivity device = Robolectric.buildActivity(FFmpegRecorderActivity.class, recorder).setup().get();
		assertTrue(device.isFinishing());
		// The recorder's result code and intent are handed back to the screen that asked for them.
		shadowOf(screen).receiveResult(recorder, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
	}

	/**
	 * Depth-first search for the first TextView whose text matches and that has a click listener;
	 * it clicks that view and returns true so the search stops. It returns false when nothing
	 * matches, and callers here ignore that.
	 */
	static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
			v.performClick();
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	void waitForText(String what, final Activity a, final int id, final String expected) throws Exception {
		waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// expected.equals keeps the check false while the view's text is still null or
				// different.
				return expected.equals(text(a, id));
			}
		});
	}
}

/**
 * Each test registers its own mobile number, so the server data of one test does not affect
 * another.
 */
public class RealNameJobTest extends RealNameSteps {

	@Test
	public void realNameDataIsStoredAndShown() throws Exception {
		My_AboutActivity me = me("13812340001");
		click(me, R.id.my_collection_rl);
		MyDataNewActivity first = next(MyDataNewActivity.class);
		type(first, R.id.ed_name, NAME);
		// A ten-digit ID is rejected with a toast and no new screen starts, which the two asserts
		// below check.
		type(first, R.id.ed_idnum, "4403011990");
		click(first, R.id.next_btn_ok);
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// fillRealName clicks the same entry again; because nothing was saved, it still opens the
		// first form.
		MyDataNext2Activity form = fillRealName(me);
		// An eight-digit card number is rejected with the app's own card-number message, and then
		// the valid number is typed back before confirming.
		type(form, R.id.ed_banknum, "62220212");
		click(form, R.id.next_btn_ok);
		assertEquals(getString(R.string.correct_bank_number), ShadowToast.getTextOfLatestToast());
		type(form, R.id.ed_banknum, CARD);
		confirm(form);
		next(ReminderActivity.class);

		// After saving, the same entry opens the info list rather than the form.
		click(me, R.id.my_collection_rl);
		My_Info_ListActivity list = next(My_Info_ListActivity.class);
		assertEquals("已完善", text(list, R.id.activity_info_text_satue_one));
		click(list, R.id.actvity_info_rela_promise);
		// The default passed is true, so the assert only passes if the list sends is_ok as false.
		assertFalse(next(PromiseActivity.class).getIntent().getBooleanExtra("is_ok", true));
		click(list, R.id.actvity_info_rela_bank);
		MyInfoActivity info = next(MyInfoActivity.class);
		assertEquals(NAME, text(info, R.id.text_name));
		assertEquals(ID, text(info, R.id.text_idnum));
		assertEquals("中国工商银行", text(info, R.id.text_bank));
		assertEquals(CARD, text(info, R.id.text_banknum));
		assertEquals("广东省深圳市", text(info, R.id.text_from));
		assertEquals("中国工商银行深圳福田支行", text(info, R.id.text_account_address));
		assertEquals(BANK_MOBILE, text(info, R.id.text_reserved_mobile));
	}

	/**
	 * Reads app strings so the assert matches the resource text rather than a copy of it.
	 */
	private String getString(int id) {
		return app.getString(id);
	}

	@Test
	public void cardPhotosAreTakenUploadedAndShown() throws Exception {
		My_AboutActivity me = me("13812340004");
		confirm(fillRealName(me));
		click(next(ReminderActivity.class), R.id.reminder_next_btn_ok);
		IDCardAndBankTakePhotoActivity photos = next(IDCardAndBankTakePhotoActivity.class);
		// With no photo taken, the next button only shows a toast.
		click(photos, R.id.tv_next);
		assertEquals("请先拍身份证正面照片", ShadowToast.getTextOfLatestToast());
		int[] slots = { R.id.front_iv1, R.id.front_iv2, R.id.back_iv, R.id.hand_hold_iv };
		for (int i = 0; i < slots.length; i++) {
			picture("photo" + i, Color.rgb(40 * i, 90, 200));
			ImageView slot = (ImageView) photos.findViewById(slots[i]);
			Drawable before = slot.getDrawable();
			click(photos, slots[i]);
			// Tapping a slot first shows a hint dialog; its button goes on to the camera.
			ShadowDialog.getLatestDialog().findViewById(R.id.ll_i_know).performClick();
			// The drawable seen before the tap is passed in so the wait ends only when this slot
			// shows the new picture.
			waitForImage("photo " + i, slot, before);
		}
		// Earlier toasts are cleared so waitForToast reports the upload's reply.
		ShadowToast.reset();
		click(photos, R.id.tv_next);
		assertEquals("照片信息提交成功", waitForToast());
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(photos.isFinishing());

		// The server marks the user approved, and a fresh login loads that state.
		server.approve("13812340004");
		me = meTab(login("13812340004", "secret66"));
		click(me, R.id.my_collection_rl);
		My_Info_ListActivity list = next(My_Info_ListActivity.class);
		assertEquals("已完善", text(list, R.id.activity_info_text_satue_two));
		click(list, R.id.actvity_info_rela_photo);
		photos = next(IDCardAndBankTakePhotoActivity.class);
		// Once approved, the next button is hidden, so the photos can no longer be resubmitted
		// from this screen.
		assertEquals(View.GONE, photos.findViewById(R.id.tv_next).getVisibility());
		for (int slot : slots) {
			waitForBitmap("the server's copy", (ImageView) photos.findViewById(slot));
		}
		click(photos, R.id.front_iv1);
		PhotoViewActivity view = next(PhotoViewActivity.class);
		// Tapping a photo opens the viewer with the server URL of the uploaded copy.
		assertTrue(view.getIntent().getStringExtra("imgurl").matches("http://api.server.example/uploads/\\d+/\\d+\\.png"));
		waitForBitmap("the picture", (ImageView) view.findViewById(R.id.photo_view_img));
	}

	@Test
	public void certificationVideosAreRecordedAndSubmitted() throws Exception {
		me("13812340005");
		VideoInfoActivity video = open(VideoInfoActivity.class, null);
		click(video, R.id.tv_ok);
		// Submitting with no recorded video only shows a toast.
		assertEquals("请先拍摄视频，再提交", ShadowToast.getTextOfLatestToast());
		record(video);
		ShadowToast.reset();
		click(video, R.id.tv_ok);
		assertEquals("视频提交成功", waitForToast());
		assertTrue(video.isFinishing());
		// The uploaded video path is read from the server's stored profile.
		JsonObject files = server.profile("13812340005").getAsJsonObject("auth_file");
		assertTrue(files.get("video").getAsString().matches("uploads/\\d+/\\d+\\.mp4"));

		Two_Certification_Activity second = open(Two_Certification_Activity.class, null);
		record(second);
		click(second, R.id.tv_ok);
		next(Two_SuccessActivity.class);
		files = server.profile("13812340005").getAsJsonObject("auth_file");
		assertTrue(files.get("video_ag").getAsString().matches("uploads/\\d+/\\d+\\.mp4"));
		// The server stores the screen's city field as the verify address.
		assertEquals(ReflectionHelpers.getField(second, "city"), files.get("verify_add").getAsString());
	}
}
