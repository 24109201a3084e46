/*
 * Drives the merchant-data screens: the Alipay merchant form, binding an MM card by scanning a QR
 * picture, and applying for a merchant code whose QR image is then decoded. Each test first
 * prepares a user whose real-name data is submitted, and approved where the flow needs it.
 * Category pickers are driven through their wheels, and QR pictures are written to the public
 * Pictures folder before a scan. Each test ends by comparing what the screens show with the
 * profile the server stored.
 */
package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.br.bravotec.activity.AlipayData2Activity;
import com.br.bravotec.activity.AlipayDataActivity;
import com.br.bravotec.activity.ApplyCommercialCodeActivity;
import com.br.bravotec.activity.ApplyCommercialCodeListActivity;
import com.br.bravotec.activity.Guide_Activity;
import com.br.bravotec.activity.MMCardInputInfoActivity;
import com.br.bravotec.activity.MMCardResultInfoActivity;
import com.br.bravotec.activity.MerchantScanCodeActivity;
import com.br.bravotec.activity.My_AboutActivity;
import com.br.bravotec.activity.My_Info_ListActivity;
import com.br.bravotec.activity.ReminderActivity;
import com.br.bravotec.activity.WelcomeActivity;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.util.CreateQRImage;
import com.br.bravotec.zxing.qrcodescan.MipcaActivityCapture;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import kankan.wheel.widget.WheelView;

/**
 * Native graphics gives bitmaps real pixels, which saving the QR picture and decoding the
 * merchant's code both need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantDataJobTest extends RealNameSteps {

	/** Real-name data submitted and passed by the platform's review; logs in again and opens the Me tab. */
	private My_AboutActivity approved(String mobile) throws Exception {
		// The Me screen from me() is used only to submit the data; after approval the user logs in
		// again and the Me tab of that login is returned.
		confirm(fillRealName(me(mobile)));
		next(ReminderActivity.class);
		server.approve(mobile);
		return meTab(login(mobile, "secret66"));
	}

	/** Turns a picker wheel to the entry with the given text. */
	/** Waits for the form's categories to load, taps the category field and returns the wheels that it shows. */
	private Dialog categoryWheels(final Activity form) throws Exception {
		// The form holds its categories in a private field that stays null until they have loaded,
		// so the test waits on it before tapping.
		waitFor("the categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ReflectionHelpers.getField(form, "categoryList") != null;
			}
		});
		click(form, R.id.layout_category);
		return ShadowDialog.getLatestDialog();
	}

	private void wheel(Dialog d, int id, String entry) {
		// The wheel keeps its entries in a private list, and the entry's index there is passed to
		// the overload that turns the wheel by position.
		java.util.List<String> entries = ReflectionHelpers.getField(d.findViewById(id), "arrayList");
		wheel(d, id, entries.indexOf(entry));
	}

	/** Puts a QR picture of the text into the Pictures folder, where the scanner looks. */
	private void qrPicture(String text) throws Exception {
		// mkdirs returns false when the folder already exists, which is expected when several
		// tests write here.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File f = new File(dir, "qr.png");
		FileOutputStream out = new FileOutputStream(f);
		// The text is drawn as a 300-pixel QR bitmap and saved as a PNG at full quality.
		new CreateQRImage().createQRImage(text, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Dates the file a minute ahead, so its modification time is later than that of any
		// picture saved before it.
		f.setLastModified(System.currentTimeMillis() + 60000);
	}

	@Test
	public void alipayMerchantDataIsSubmittedAndShown() throws Exception {
		My_AboutActivity me = me("13812340006");
		confirm(fillRealName(me));
		next(ReminderActivity.class);
		click(me, R.id.my_collection_rl);
		My_Info_ListActivity list = next(My_Info_ListActivity.class);
		// Before submission the list shows the incomplete status for Alipay.
		assertEquals("未完善", text(list, R.id.activity_info_text_satue_alipay));
		click(list, R.id.actvity_info_rela_alipay);
		AlipayDataActivity form = next(AlipayDataActivity.class);
		Dialog wheels = categoryWheels(form);
		((WheelView) wheels.findViewById(R.id.id_alipay_info_first)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.id_alipay_info_second)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.id_alipay_info_third)).setCurrentItem(1);
		// Index 1 on each of the three wheels gives the category path asserted below, and the form
		// joins the three names with slashes.
		wheels.findViewById(R.id.tv_btn_sure).performClick();
		assertEquals("零售/服饰/鞋靴", text(form, R.id.bank_depost_et));
		// With the merchant fields still empty, a local check refuses the submit with the sel_tel
		// message, so the toast is read without waiting.
		click(form, R.id.submit_btn_ok);
		assertEquals(app.getString(R.string.sel_tel), ShadowToast.getTextOfLatestToast());
		type(form, R.id.ed_mer_name, "三哥鞋店");
		type(form, R.id.ed_mer_addr, "深圳市福田区福华路1号");
		type(form, R.id.ed_serval_tel, "075588886666");
		click(form, R.id.submit_btn_ok);
		assertEquals("信息提交成功", waitForToast());
		assertTrue(form.isFinishing());
		// The server records the submission with status 0, and on return the list shows it as
		// waiting for import.
		assertEquals("0", server.profile("13812340006").getAsJsonObject("alipay_data").getAsJsonObject("app").get("status").getAsString());

		click(me, R.id.my_collection_rl);
		list = next(My_Info_ListActivity.class);
		assertEquals("待导入", text(list, R.id.activity_info_text_satue_alipay));
		click(list, R.id.actvity_info_rela_alipay);
		// Once data exists, the list opens AlipayData2Activity instead of the form, showing what
		// was submitted.
		AlipayData2Activity result = next(AlipayData2Activity.class);
		assertEquals("三哥鞋店", text(result, R.id.ed_mer_name));
		assertEquals("075588886666", text(result, R.id.ed_serval_tel));
		assertEquals("零售/服饰/鞋靴", text(result, R.id.bank_depost_et));
	}

	@Test
	public void mmCardIsScannedAndItsMerchantDataStored() throws Exception {
		approved("13812340007");
		qrPicture("MM6200001234");
		Bundle extras = new Bundle();
		extras.putString("MMcard", "3");
		extras.putString("MMcardName", "MM卡");
		// Clears earlier toasts so the wait below sees the binding result.
		ShadowToast.reset();
		open(MipcaActivityCapture.class, extras);
		assertEquals("绑定成功", waitForToast());
		MMCardInputInfoActivity form = next(MMCardInputInfoActivity.class);
		Dialog wheels = categoryWheels(form);
		// Only the first two wheels are turned; the third stays on its default entry, which
		// supplies the last part of the path.
		wheel(wheels, R.id.loop_first, "餐饮");
		wheel(wheels, R.id.loop_second, "饮品");
		wheels.findViewById(R.id.tx_finish).performClick();
		assertEquals("餐饮/饮品/奶茶", text(form, R.id.bank_depost_et));
		type(form, R.id.ed_mer_name, "三哥茶饮");
		type(form, R.id.ed_mer_addr, "深圳市南山区科技园");
		type(form, R.id.ed_serval_tel, "075566668888");
		picture("shop", 0xff3366cc);
		ImageView shop = (ImageView) form.findViewById(R.id.add_location_pic);
		// The drawable is read before the tap, so waitForImage can tell when the form has replaced
		// it.
		Drawable before = shop.getDrawable();
		click(form, R.id.add_location_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_i_know).performClick();
		waitForImage("the shop photo", shop, before);
		ShadowToast.reset();
		click(form, R.id.submit_btn_ok);
		assertEquals("信息提交成功", waitForToast());
		MMCardResultInfoActivity result = next(MMCardResultInfoActivity.class);
		assertEquals("三哥茶饮", text(result, R.id.tv_mer_name));
		assertEquals("餐饮/饮品/奶茶", text(result, R.id.tv_category));
		assertEquals("MM6200001234", text(result, R.id.mm_card_num));
		assertEquals("2", server.profile("13812340007").getAsJsonObject("mmcard").get("mm_status").getAsString());
	}

	@Test
	public void merchantCodeIsAppliedForScannedAndShown() throws Exception {
		// Waits until SPConfig holds the platform's merchant URL, which the welcome screen's
		// startup stores.
		open(WelcomeActivity.class, null);
		waitFor("the platform's merchant data", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SPConfig.getInstance(app).getBNS_url() != null;
			}
		});
		// next consumes the guide screen's start, which would otherwise be the first intent seen
		// by later next calls and fail their class check.
		next(Guide_Activity.class);
		My_AboutActivity me = approved("13812340008");
		click(me, R.id.my_commercial_code_rl);
		ApplyCommercialCodeListActivity codes = next(ApplyCommercialCodeListActivity.class);
		click(codes, R.id.actvity_had_commercial_code);
		ApplyCommercialCodeActivity apply = next(ApplyCommercialCodeActivity.class);
		click(apply, R.id.activity_apply_text_ok);
		// The empty form is refused before any request, so the toast is already shown.
		assertEquals("请将资料填写完整", ShadowToast.getTextOfLatestToast());
		type(apply, R.id.activity_edit_shop_name, "三哥便利店");
		type(apply, R.id.activity_shop_location, "深圳市福田区深南大道2号");
		picture("store", 0xff22aa44);
		ImageView store = (ImageView) apply.findViewById(R.id.add_location_pic);
		Drawable before = store.getDrawable();
		click(apply, R.id.add_location_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_i_know).performClick();
		waitForImage("the store photo", store, before);
		qrPicture("PAYCODE-0001");
		ShadowToast.reset();
		click(apply, R.id.activity_apply_text_ok);
		next(MipcaActivityCapture.class);
		assertEquals("绑定成功", waitForToast());
		// The merchant-code screen is built by hand rather than through next, so the drawable set
		// during create can be read before the screen is started and resumed.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MerchantScanCodeActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<MerchantScanCodeActivity> screen = Robolectric.buildActivity(MerchantScanCodeActivity.class, started).create();
		ImageView qr = (ImageView) screen.get().findViewById(R.id.mer_qr_img);
		Drawable placeholder = qr.getDrawable();
		MerchantScanCodeActivity mine = screen.start().resume().visible().get();
		assertEquals("三哥便利店", text(mine, R.id.mer_shop_name));
		waitForImage("the merchant's QR image", qr, placeholder);
		Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// Copies the pixels into a luminance source and decodes them with zxing, trying harder, to
		// recover the text the image encodes.
		String url = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
				java.util.Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
		JsonObject merchant = server.profile("13812340008").getAsJsonObject("merchant");
		assertEquals("4", merchant.get("mer_status").getAsString());
		// The decoded text must equal the qrcode_url that the server stored for the merchant,
		// whose status is now 4.
		assertEquals(merchant.get("qrcode_url").getAsString(), url);
	}
}
