/*
 * Lets a merchant submit a shop-front photo with a shop name and address, then sends them on to a
 * QR scanner or to payment. A photo taken with the GalleryFinal camera, or returned to
 * onActivityResult, is scaled into add_location_pic, and its file path is kept in shopPath. On
 * submit, the code checks both fields and that the placeholder image was replaced. uploadImage
 * then caches the photo on a worker thread and passes the request to the main-thread handler; a
 * successful upload stores the URL in urls and calls postImgInfo. A successful merchant update
 * rewrites the saved user info and may open the scanner, or fetch an order number in getOrderSn
 * and open payment. When launched with is_ok, onResume instead shows the saved profile read-only.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.Mer_profile;
import com.br.bravotec.entity.OrderSnInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.ResultUrl;
import com.br.bravotec.entity.UpdateMerInfo;
import com.br.bravotec.entity.UploadFile;
import com.br.bravotec.photoview.PhotoViewActivity;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.Img_headUtil;
import com.br.bravotec.util.PictureUtil;
import com.br.bravotec.util.TakePhotoUtil;
import com.br.bravotec.zxing.qrcodescan.MipcaActivityCapture;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请商户码界面
 */
public class ApplyCommercialCodeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The activity itself, used for toasts and as the context of the upload request.
	 */
	private Context mContext;

	private ImageView head_img_left;
	/**
	 * Local file path of the taken photo, or in is_ok mode the saved mer_img URL; while null,
	 * tapping the image opens the capture dialog instead of the preview.
	 */
	private String shopPath;
	private ImageView add_location_pic;

	private TextView mer_addr;
	private TextView mer_name;

	private EditText activity_shop_location;
	private EditText activity_edit_shop_name;

	private Button activity_apply_text_ok;

	private Bundle bundle;
	/**
	 * True when launched with the is_ok extra; onResume then shows the saved profile read-only,
	 * and previews load the image as a network URL.
	 */
	private boolean isOK;

	/**
	 * Shown while getOrderSn runs and cannot be cancelled by the user, so getOrderSn's handlers
	 * dismiss it.
	 */
	private ProgressDialog pb;

	private LinearLayout layout_shop_pic;

	private TextView hint_content_tv;

	private DialogUtil finishDialogUtil;

	private SPConfig spConfig;

	private Dialog dialogPic;
	private int CURRENT = 0;
	/**
	 * Most recent photo path, written by the camera callback or tackpicture and read by both
	 * getBitmap overloads.
	 */
	private String path = "";
	/**
	 * Request code passed to GalleryFinal.openCamera and matched in the result callback.
	 */
	private final int SHOP = 1;

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			Log.e("1111", "111");
			if (resultList != null) {
				// Only the first returned photo is used; path is set before getBitmap because
				// getBitmap reads the field, not a parameter.
				path = resultList.get(0).getPhotoPath();
				switch (reqeustCode) {
				case SHOP:
					getBitmap(add_location_pic);

					shopPath = path;
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			Log.e("1111", errorMsg);
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(ApplyCommercialCodeActivity.this, errorMsg, 0)
					.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_commercial_code);

		spConfig = SPConfig.getInstance(this);

		pb = new ProgressDialog(this);
		pb.setMessage(getResources().getString(R.string.get_order_sn));
		pb.setCancelable(false);

		// With no extras, bundle stays null and isOK stays false.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			isOK = bundle.getBoolean("is_ok", false);
		}
		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Runs on every resume, so the read-only view is refilled from the saved user info
		// whenever the screen returns to the front.
		if (isOK) {

			Mer_profile mer_profile = SPConfig.getInstance(this).getUserInfo()
					.getProfile().getMerchant().getMer_profile();
			String mer_img = mer_profile.getMer_img();
			shopPath = mer_img;

			Img_headUtil.load_img_head(this, shopPath, add_location_pic);
			activity_apply_text_ok.setVisibility(View.GONE);
			activity_edit_shop_name.setVisibility(View.GONE);
			activity_shop_location.setVisibility(View.GONE);

			// Prefixes the saved values with the labels "Shop address" and "Shop name".
			mer_addr.setText("门店地址       " + mer_profile.getMer_addr());
			mer_name.setText("门店名称       " + mer_profile.getMer_name());

		}
	}

	private void initView() {

		dialogPic();

		TextView text_title = (TextView) this
				.findViewById(R.id.head_text_title);

		text_title.setText("申请商户一码付");

		head_img_left = (ImageView) this.findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);

		add_location_pic = (ImageView) this.findViewById(R.id.add_location_pic);

		mer_addr = (TextView) this.findViewById(R.id.mer_addr);

		mer_name = (TextView) this.findViewById(R.id.mer_name);

		add_location_pic.setOnClickListener(this);

		activity_apply_text_ok = (Button) this
				.findViewById(R.id.activity_apply_text_ok);

		activity_edit_shop_name = (EditText) this
				.findViewById(R.id.activity_edit_shop_name);

		activity_shop_location = (EditText) this
				.findViewById(R.id.activity_shop_location);

		activity_apply_text_ok.setOnClickListener(this);

		text_title.setTextColor(getResources()
				.getColor(R.color.text_black_color));
		head_img_left.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_icon));

		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * Builds the capture prompt once: a centered, full-width dialog with a transparent background,
	 * whose ll_i_know row is handled in onClick to open the camera.
	 */
	private void dialogPic() {
		dialogPic = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialogPic.getWindow();
		View view = LayoutInflater.from(this).inflate(
				R.layout.getimage_shop_pic, null);
		LinearLayout ll_i_know = (LinearLayout) view
				.findViewById(R.id.ll_i_know);
		layout_shop_pic = (LinearLayout) view
				.findViewById(R.id.layout_shop_pic);
		ll_i_know.setOnClickListener(this);
		window.setContentView(view);
		window.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_location_pic: // 拍摄store_pic图片button
			// With a photo, or a saved image in is_ok mode, the tap opens the full-screen preview;
			// otherwise it shows the prompt dialog.
			if (shopPath != null) {
				preparePicMethod();
			} else {
				dialogPic.show();
			}

			break;

		case R.id.activity_apply_text_ok:
			// Both fields must be non-empty; text made only of spaces still passes this check.
			if (activity_shop_location.getText().toString().equals("")
					|| activity_edit_shop_name.getText().toString().equals("")) {
				Toast.makeText(mContext, "请将资料填写完整", Toast.LENGTH_LONG).show();
			} else {
				initInfo();
			}

			break;
		case R.id.ll_i_know:
			// Uses SHOP so the result reaches the SHOP case of mOnHanlderResultCallback; the
			// prompt is closed once the camera is launched.
			GalleryFinal.openCamera(SHOP, mOnHanlderResultCallback);
			dialogPic.dismiss();
			break;
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}

	}

	private void initInfo() {

		// Detects a missing photo by comparing the ImageView drawable's constant state with that
		// of the take_pic_shop placeholder; if they still match, the upload is blocked.
		Drawable.ConstantState cs = getResources()
				.getDrawable(R.drawable.take_pic_shop).getConstantState();

		if (add_location_pic.getDrawable().getConstantState().equals(cs)) {
			Toast.makeText(mContext, "请拍店铺正面照", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is created before uploading so the upload failure and the
			// merchant-update response can dismiss finishDialogUtil; position 0 is the key that
			// later triggers postImgInfo.
			finishDialog();
			uploadImage(add_location_pic, 0, shopPath);
		}

	}

	private void preparePicMethod() {

		Intent intent = new Intent(this, PhotoViewActivity.class);

		// Both branches pass shopPath; isnet tells PhotoViewActivity whether imgurl is a server
		// URL (is_ok mode) or a local file.
		if (isOK) {
			intent.putExtra("isnet", true);
			intent.putExtra("imgurl", shopPath);
		} else {
			intent.putExtra("isnet", false);
			intent.putExtra("imgurl", shopPath);
		}

		startActivity(intent);
	}

	/**
	 * The Intent is not read; PictureUtil decodes the path field at reduced size, and a null
	 * bitmap leaves the current image unchanged.
	 */
	private void getBitmap(Intent data, ImageView imageView) {
		Bitmap smallBitmap = PictureUtil.getSmallBitmap(path);
		if (smallBitmap != null) {
			imageView.setImageBitmap(smallBitmap);
		}
	}

	/** 通过路径获取图片 */
	private void getBitmap(ImageView imageView) {
		Bitmap smallBitmap = PictureUtil.getSmallBitmap(path);
		if (smallBitmap != null) {
			imageView.setImageBitmap(smallBitmap);
		}
	}

	private void tackpicture() {

		// Keeps the path TakePhotoUtil chose for request code 1, so onActivityResult can display
		// that file when the camera returns.
		path = TakePhotoUtil.TakePhoto(this, 1);
		dialogPic.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK; a cancelled capture leaves the image and shopPath untouched.
		if (resultCode == -1) {// 拍照返回
			switch (requestCode) {
			case 1:
				getBitmap(data, add_location_pic);

				shopPath = path;
				break;

			default:
				break;
			}
		}
	}

	private void postImgInfo() {

		// Sends the uploaded image URL (key "0" in urls, filled by the handler before this call)
		// with the typed address and name, added to GetMap's base parameters.
		RequestQueue queue = Volley.newRequestQueue(this);

		Map<String, String> map = GetMap.getMap(this);

		final String img_url = urls.get("0");
		final String shopLocation = activity_shop_location.getText().toString();
		final String shopname = activity_edit_shop_name.getText().toString();

		map.put("mer_img", img_url);
		map.put("mer_addr", shopLocation);
		map.put("mer_name", shopname);

		GsonRequest<UpdateMerInfo> request = new GsonRequest<UpdateMerInfo>(
				Method.POST, WebSite.Get_Update_Merchant_Info,
				UpdateMerInfo.class, new Response.Listener<UpdateMerInfo>() {

					@Override
					public void onResponse(UpdateMerInfo info) {

						finishDialogUtil.dismiss();

						// 10000 is the success code here and in getOrderSn; the upload dialog is
						// closed before any branch runs.
						if (info.getResult().getCode() == 10000) {

							Toast.makeText(mContext, "信息提交成功", Toast.LENGTH_SHORT)
									.show();

							// The saved status becomes "1", then "2" when if_next_step ends with
							// "1"; the saved profile also takes the new image URL, address and
							// name.
							changeMerStatus(img_url, shopLocation, shopname, "1");

							// shop_code from the launch extras picks the next step: 1 opens the QR
							// scanner with MMcard "1", and any other value (default 0) fetches an
							// order number for payment.
							int code = bundle.getInt("shop_code", 0);

							if (info.getData().getIf_next_step().endsWith("1")) { // 需要支付

								changeMerStatus(img_url, shopLocation,
										shopname, "2");

								if (code == 1) {
									Intent intent = new Intent(
											ApplyCommercialCodeActivity.this,
											MipcaActivityCapture.class);
									Bundle bundle = new Bundle();
									bundle.putString("MMcard", "1");
									bundle.putString("MMcardName", "申请商户码");
									intent.putExtras(bundle);
									startActivity(intent);
									finish();

								} else {
									pb.show();
									getOrderSn();
								}

							} else {
								Toast.makeText(mContext,
										info.getResult().getMsg(),
										Toast.LENGTH_SHORT).show();
								finish();

							}

						} else {

							Toast.makeText(mContext,
									info.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						finishDialogUtil.dismiss();
					}
				}, map);

		queue.add(request);
	}

	/** 提交一码付资料成功后再次保存数据更改状态位置 */

	private void changeMerStatus(String img_url, String shopLocation,
			String shopname, String status) {

		// Reads the stored LoginData, edits the merchant profile in place and saves the whole
		// object back, so onResume's read-only view reflects the submission.
		LoginData userInfo = spConfig.getUserInfo();

		userInfo.getProfile().getMerchant().getMer_profile()
				.setMer_addr(shopLocation);
		userInfo.getProfile().getMerchant().getMer_profile()
				.setMer_img(img_url);

		userInfo.getProfile().getMerchant().getMer_profile()
				.setMer_name(shopname);

		userInfo.getProfile().getMerchant().setMer_status(status);

		spConfig.saveUserInfo(userInfo);

	}

	/**
	 * Requests an order number with type "2", then uses mer_money from the saved user info to
	 * decide whether to go on. For example, "0" or "0.00" parse to 0.0 and stop with a toast,
	 * while "99" sends money "99" and order_type "5" to Order_PayActivity.
	 */
	void getOrderSn() {

		RequestQueue requestQueue = Volley.newRequestQueue(this);

		Map<String, String> map = GetMap.getMap(this);

		map.put("type", "2");

		GsonRequest<OrderSnInfo> gsonRequest = new GsonRequest<OrderSnInfo>(
				Method.POST, WebSite.Bind_Or_Buy_Scan_Code, OrderSnInfo.class,
				new Response.Listener<OrderSnInfo>() {

					@Override
					public void onResponse(OrderSnInfo orderSnInfo) {
						if (orderSnInfo.getResult().getCode() == 10000) {

							String mer_money = spConfig.getUserInfo()
									.getProfile().getMerchant().getMer_money();
							Double valuemoney = Double.valueOf(mer_money);
							// pb is not cancelable, so the zero path dismisses it as well.
							if (valuemoney == 0) {

								ShowToast(ApplyCommercialCodeActivity.this,
										"商户版升级暂未维护请联系客服");
								pb.dismiss();
							} else {
								String sn = orderSnInfo.getData().getSn();
								Bundle bundle = new Bundle();
								bundle.putString("sn", sn);
								bundle.putString("money", mer_money);
								bundle.putString("type_name", Constant.Type[3]);
								bundle.putString("order_type", "5");

								startIntentPost(
										ApplyCommercialCodeActivity.this,
										Order_PayActivity.class, bundle);

								// Also finishes the list screen held in
								// ApplyCommercialCodeListActivity.mContext before finishing this
								// one, so neither stays under the payment screen.
								if (ApplyCommercialCodeListActivity.class != null) {
									ApplyCommercialCodeListActivity.mContext
											.finish();
								}
								finish();
								pb.dismiss();
							}
						} else {

							// On a non-success code, shows the server message and closes this
							// screen.
							Toast.makeText(ApplyCommercialCodeActivity.this,
									orderSnInfo.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
							finish();

						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ShowToast(ApplyCommercialCodeActivity.this,
								arg0.toString());
						pb.dismiss();
					}
				}, map);

		requestQueue.add(gsonRequest);

	}

	/** 显示上传图片的进度对话框 */
	private void finishDialog() {

		// Inflates dialog_progress with the text "Uploading image" and wraps it in a DialogUtil;
		// the field is replaced on each submission.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_progress, null);
		hint_content_tv = (TextView) view.findViewById(R.id.hint_content_tv);
		hint_content_tv.setText("正在上传图片");

		finishDialogUtil = new DialogUtil(mContext, view);

	}

	/**
	 * Maps the upload position, as a string, to the returned server URL; only "0" is written and
	 * read.
	 */
	private HashMap<String, String> urls = new HashMap<String, String>();

	/**
	 * Does the file work off the main thread: the image at path is saved through FileCache as
	 * "/image" + position + ".png", so position 0 gives "/image0.png". The network call is not
	 * made here; the RequestParam goes to the handler instead.
	 */
	private void uploadImage(final ImageView imageView,
			final int position, final String path) {

		new Thread() {
			@Override
			public void run() {

				UploadFile uploadFile = new UploadFile();
				uploadFile.setType("image");

				File f = FileCache.getInstance().saveBitmapToFile(
						"/image" + position + ".png",
						FileCache.getInstance().getImageFromLocal(path));
				uploadFile.setFile(f);

				RequestParam requestParam = new RequestParam(
						WebSite.UploadFileUrl, uploadFile, mContext, 23,
						AppConfig.PFID);

				Message msg = new Message();
				msg.obj = requestParam;
				// what carries the position, so the callback knows which key to store the URL
				// under.
				msg.what = position;
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 上传图片，成功后提交商户资料
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			RequestParam requestParam = (RequestParam) msg.obj;
			final int position = msg.what;

			// Connect.httpUtil performs the upload; on success the result is cast to ResultUrl and
			// recorded, and only position 0 continues to postImgInfo.
			Connect.getInstance().httpUtil(requestParam,
					new Connect.OnResponseListener() {

						@Override
						public void onSuccess(Object result) {
							ResultUrl resultUrl = (ResultUrl) result;

							urls.put("" + position, resultUrl.getUrl());

							switch (position) {
							case 0:
								postImgInfo();
								break;
							default:
								break;
							}

						}

						@Override
						public void onFailure(String message) {
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
									.show();
							finishDialogUtil.dismiss();
						}
					});
			// Returning false lets the Handler's own handleMessage run too, which here is the
			// default.
			return false;
		}

	};

	/**
	 * Created while the activity is constructed, so it uses the main thread's Looper, and the
	 * callback runs there rather than on the upload thread.
	 */
	private Handler handler = new Handler(callback);

}
