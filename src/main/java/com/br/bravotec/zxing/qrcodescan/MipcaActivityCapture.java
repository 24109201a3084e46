/*
 * An activity that reads a QR code from a photo picked through GalleryFinal. When the starting
 * intent carries an MMcard type, it posts the code to the bind endpoint. onCreate opens the
 * single-image picker at once, and the chosen path goes to decode, which downsamples the image and
 * runs ZXing over its pixels. scanned then shows the text, or finishes the activity when nothing
 * was decoded. bindCode sends the code with the type, updates the cached user profile on success
 * and opens the next screen; every response and every error finishes this activity.
 */
package com.br.bravotec.zxing.qrcodescan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.activity.BaseActivity;
import com.br.bravotec.activity.MMCardInputInfoActivity;
import com.br.bravotec.activity.MerchantScanCodeActivity;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.OrderSnInfo;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码绑定：识别图片选择器给出的图片(Pictures 中最新一张)里的二维码，按 MMcard 类型(1 商户码，3 MM卡)提交绑定
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener {
	private SPConfig spConfig;
	/**
	 * The bind type taken from the "MMcard" extra; when it is null, a scan only shows its result
	 * and sends nothing.
	 */
	private String mmCard;
	private TextView text_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_capture);
		spConfig = SPConfig.getInstance(this);
		Bundle bundle = getIntent().getExtras();
		// Extras may be absent, so both values fall back to null, and the title then shows the
		// default text.
		mmCard = bundle == null ? null : bundle.getString("MMcard");
		String name = bundle == null ? null : bundle.getString("MMcardName");
		((TextView) findViewById(R.id.head_text_middle)).setText(name == null ? "扫一扫" : name);
		View img_left = findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		ChangeStyleUtil.selectStyleMethod(this, 0, findViewById(R.id.head_top_bg));
		text_hint = (TextView) findViewById(R.id.capture_hint);
		// The picker opens as soon as the screen is created. Both callbacks end in scanned, and a
		// failure passes null so the activity toasts and finishes.
		GalleryFinal.openGallerySingle(0, new GalleryFinal.OnHanlderResultCallback() {
			@Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				scanned(decode(resultList.get(0).getPhotoPath()));
			}

			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {
				scanned(null);
			}
		});
	}

	private void scanned(String code) {
		if (code == null) {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		text_hint.setText("扫描结果：" + code);
		if (mmCard != null) {
			bindCode(code);
		}
	}

	/** 识别图片中的二维码，无二维码时返回 null */
	private String decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample size is the integer ratio of the longer side to 1024, so a 4000x3000 image
		// gives 3. An image whose longer side is under 2048px decodes at full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A null bitmap means the file could not be decoded.
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER trades speed for accuracy, and CHARACTER_SET sets the charset used to read
		// the decoded bytes.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (NotFoundException e) {
			// No code was found in the image, and null makes scanned report that.
			return null;
		}
	}

	/** 以 MMcard 为绑定类型提交扫到的码(类型 2 为购买)，成功后进入对应界面 */
	private void bindCode(String code) {
		// Starts from the map that GetMap returns and adds the bind type and the scanned text.
		Map<String, String> map = GetMap.getMap(this);
		map.put("type", mmCard);
		map.put("code", code);
		GsonRequest<OrderSnInfo> request = new GsonRequest<OrderSnInfo>(Request.Method.POST,
				WebSite.Bind_Or_Buy_Scan_Code, OrderSnInfo.class, new Response.Listener<OrderSnInfo>() {
					@Override
					public void onResponse(OrderSnInfo info) {
						// Only result code 10000 takes the success path; any other code shows the
						// server's message.
						if (info.getResult().getCode() == 10000) {
							Toast.makeText(MipcaActivityCapture.this, "绑定成功", Toast.LENGTH_SHORT).show();
							LoginData userInfo = spConfig.getUserInfo();
							// Type "3" sets the MM card status to "1", and every other type sets
							// the merchant status to "4". Both branches save the profile before
							// opening their next screen.
							if (mmCard.equals("3")) {
								userInfo.getProfile().getMmcard().setMm_status("1");
								spConfig.saveUserInfo(userInfo);
								startActivity(new Intent(MipcaActivityCapture.this, MMCardInputInfoActivity.class));
							} else {
								userInfo.getProfile().getMerchant().setMer_status("4");
								spConfig.saveUserInfo(userInfo);
								startActivity(new Intent(MipcaActivityCapture.this, MerchantScanCodeActivity.class));
							}
						} else {
							Toast.makeText(MipcaActivityCapture.this, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
						// The activity finishes on success and on failure alike, so each scan
						// attempt ends this screen.
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(MipcaActivityCapture.this, error.toString(), Toast.LENGTH_SHORT).show();
						finish();
					}
				}, map);
		// A new request queue is created for each call.
		Volley.newRequestQueue(this).add(request);
	}

	@Override
	public void onClick(View v) {
		// The header back image is the only view registered with this listener.
		finish();
	}
}
