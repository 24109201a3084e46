/*
 * Lets the user replace their avatar. A gallery pick or camera shot goes through the system crop
 * activity, and the 250x250 result is shown in the round head view. Only when back is pressed
 * after a change is the image written to a file on a background thread, uploaded through Connect,
 * and its returned URL posted to the profile endpoint. The upload thread hands its request to the
 * main-thread Handler, whose callback stores the URL in urls and, for position 0, calls
 * postImgInfo. On a success code the new head picture is saved into the cached user info in
 * SPConfig and the screen closes.
 */
package com.br.bravotec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.application.YunfuApplication;
import com.br.bravotec.entity.HeadPicInfo;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.ResultUrl;
import com.br.bravotec.entity.UploadFile;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.Img_headUtil;
import com.br.bravotec.view.RoundImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人设置界面
 * 
 * */
public class PersonalSettingAcitvity extends BaseActivity implements
		View.OnClickListener {
	// 拍照
	private static final int PHOTO_REQUEST_CAREMA = 1;

	// 相册
	private static final int PHOTO_REQUEST_GALLERY = 2;

	// 裁剪
	private static final int PHOTO_REQUEST_CUT = 3;

	// 照片的名称
	private static final String PHOTO_FILE_NAME = "head_photo.jpg";

	/**
	 * Camera output file on external storage. Only camera() sets it, and only when a card is
	 * mounted; the camera and crop results read it.
	 */
	private File tempFile;
	private Context mContext;
	/**
	 * Read from the "is_ok" extra. True loads the saved head picture; otherwise the bitmap held by
	 * the application object is shown.
	 */
	private boolean isOK;

	private RoundImageView iv_my_head;
	private String headPath; // 头像路径
	private DialogUtil finishDialogUtil; // 正在上传头像动画

	private TextView hint_content_tv;

	/**
	 * Set only after a crop result arrives. It decides whether back uploads the image or just
	 * closes the screen.
	 */
	private boolean imgIsChange; // 头像是否是更换了

	/**
	 * Cropped bitmap taken from the crop activity's "data" extra; this is the image that gets
	 * uploaded.
	 */
	private Bitmap img_bitmap;

	private Bundle bundle;
	/**
	 * Uploaded image URLs keyed by position as a string, so the head image is stored under "0" and
	 * postImgInfo reads it back from there.
	 */
	private HashMap<String, String> urls = new HashMap<String, String>();
	private SPConfig spConfig;
	private String path = "";
	private String imageUrl;
	private final int HEAD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		mContext = this;
		spConfig = SPConfig.getInstance(this);
		initView();
		// initView runs first so iv_my_head exists; the level-based default image it sets is then
		// replaced by initImage.
		initImage();
	}

	@SuppressWarnings("null")
	private void initImage() {

		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			isOK = bundle.getBoolean("is_ok", false);
		}
		if (isOK) {
			User_profile profile = spConfig.getUserInfo().getProfile();
			String head_img = profile.getHeadpic();
			headPath = head_img;
			Img_headUtil.load_img_head(PersonalSettingAcitvity.this, headPath,
					iv_my_head);
		} else {
			YunfuApplication myApp = (YunfuApplication) this.getApplication();
			iv_my_head.setImageBitmap(myApp.getBitmap());
		}

	}

	private void initView() {

		TextView text_title = (TextView) this.findViewById(R.id.head_text_middle);
		text_title.setText("个人设置");
		this.findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		this.findViewById(R.id.head_img_left).setOnClickListener(this);

		this.iv_my_head = (RoundImageView) this.findViewById(R.id.iv_my_head);

		// 从相册获取
		LinearLayout fromeAlbum = (LinearLayout) this
				.findViewById(R.id.take_pic_form_album_rl);
		LinearLayout fromeCamera = (LinearLayout) this
				.findViewById(R.id.take_pic_form_camera_rl);
		// 相册
		fromeAlbum.setOnClickListener(this);
		// 拍照
		fromeCamera.setOnClickListener(this);
		
		// Picks a default avatar from the level string. "1", "2" and "3" have their own drawables,
		// and any other value, including "4" to "6", gets dl_head.
		String nameLv = spConfig.getUserInfo().getProfile().getLevel().getLevel();
		if(nameLv.toString().equals("1")){
			iv_my_head.setImageResource(R.drawable.yg_head);
		}else if(nameLv.toString().equals("2")){
			iv_my_head.setImageResource(R.drawable.dz_head);
		}else if(nameLv.toString().equals("3")){
			iv_my_head.setImageResource(R.drawable.lb_head);
		}else if(nameLv.toString().equals("4")){
			iv_my_head.setImageResource(R.drawable.dl_head);
		}else if(nameLv.toString().equals("5")){
			iv_my_head.setImageResource(R.drawable.dl_head);
		}else if(nameLv.toString().equals("6")){
			iv_my_head.setImageResource(R.drawable.dl_head);
		}else{
			iv_my_head.setImageResource(R.drawable.dl_head);
		}

		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		this.findViewById(R.id.head_img_left).setBackgroundDrawable(
				this.getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) this
				.findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(this.getResources().getColor(
				R.color.white));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 相册中
		case R.id.take_pic_form_album_rl:
			gallery();
			;
			break;
		// 拍照
		case R.id.take_pic_form_camera_rl:
			camera();
			;
			break;

		case R.id.head_img_left:
			// finishDialog builds the progress dialog before the upload starts, because the
			// failure callback dismisses finishDialogUtil.
			if (this.imgIsChange) {
				finishDialog();
				initInfo();
			} else {
				finish();
			}
			break;

		}
	}

	// 上传用户个人信息
	private void initInfo() {
		// Position 0 marks the head image. It becomes the file name suffix, the Message what and
		// the urls key.
		uploadImage(iv_my_head, 0, img_bitmap);
	}

	/**
	 * 上传单个图片到服务器
	 * 
	 * @param position
	 *            0为头像
	 * */
	private void uploadImage(final ImageView imageView, final int position,
			final Bitmap bitmap) {

		// Bitmap encoding and file writing happen off the main thread. The result is then posted
		// to handler, so Connect.httpUtil is called from the main thread.
		new Thread() {
			@Override
			public void run() {
				// 图片文件参数
				UploadFile params = new UploadFile();
				// 上传类型为图片
				params.setType("image");
				Bitmap image = bitmap;
				// With position 0 the file is named "/image0.png" inside the FileCache location.
				File file = FileCache.getInstance().saveBitmapToFile(
						"/image" + position + ".png", image);

				// 添加文件
				params.setFile(file);

				// 封装上传信息
				RequestParam param = new RequestParam(WebSite.UploadFileUrl,
						params, mContext, 23, AppConfig.PFID);
				// 消息对象 类定义消息包含的描述和任意数据对象
				Message msg = new Message();

				msg.obj = param;
				// what carries the position, so the callback knows which urls slot the returned
				// URL belongs to.
				msg.what = position;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 异步上传成功后的回调接口
	 * */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			RequestParam param = (RequestParam) msg.obj;
			final int position = msg.what;

			Connect.getInstance().httpUtil(param,
					new Connect.OnResponseListener() {

						@Override
						public void onSuccess(Object result) {
							// The URL is stored before the switch, so postImgInfo can read it from
							// urls.
							ResultUrl resultUrl = (ResultUrl) result;

							// 保存URL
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
							Toast.makeText(mContext, message,
									Toast.LENGTH_SHORT).show();
							finishDialogUtil.dismiss();
							// A failure message containing the login-expired text also clears the
							// stored user info.
							if (message.contains("登录失效")) {
								spConfig.clearUserInfo();
							}
						}
					});
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here because Handler is not subclassed.
			return false;
		}
	};

	/**
	 * Created during instance construction on the main thread, so messages sent from the upload
	 * thread are handled there.
	 */
	private Handler handler = new Handler(callback);

	private void finishDialog() {
		// 设置布局
		View finish = LayoutInflater.from(PersonalSettingAcitvity.this).inflate(
				R.layout.dialog_progress, null);
		hint_content_tv = (TextView) finish.findViewById(R.id.hint_content_tv);
		hint_content_tv.setText("正在上传头像");
		finishDialogUtil = new DialogUtil(mContext, finish);
	}

	/**
	 * 个人信息上传到服务器,需要动画
	 * */
	private void postImgInfo() {

		// Sends the uploaded URL as head_photo with type "5", alongside the common fields that
		// GetMap supplies.
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		String img_url = urls.get("0");
		map.put("head_photo", img_url);
		map.put("type", "5");

		GsonRequest<HeadPicInfo> request = new GsonRequest<HeadPicInfo>(
				Request.Method.POST, WebSite.IMPROVE_INFORMATION,
				HeadPicInfo.class, new Response.Listener<HeadPicInfo>() {
					@Override
					public void onResponse(final HeadPicInfo info) {
						// Code 10000 means success. The headpic returned by the server, not the
						// local URL, is written into the cached profile.
						if(info.getResult().getCode() == 10000 ){

							Log.e("上传成功后服务器返回的头像数据",info.toString() + "");
							LoginData userInfo = spConfig.getUserInfo();
							userInfo.getProfile().setHeadpic(info.getData().getHeadpic());
							spConfig.saveUserInfo(userInfo);
							
							finish();
							Toast.makeText(mContext, "头像上传成功", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(mContext, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
						finish();
					}
				}, map);
		queue.add(request);
	}

	/**
	 * 从相册获取图片 图库
	 * */
	public void gallery() {

		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 相机
	 * */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			// Without mounted storage no EXTRA_OUTPUT is set, and onActivityResult then shows a
			// toast instead of cropping.
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);

			// 从文件中创建uri
			Uri uri = Uri.fromFile(tempFile);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}

		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果是从相册选择图片时
		if (requestCode == PHOTO_REQUEST_GALLERY) {

			// Cancelling the picker returns null data, so nothing is cropped.
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}
			// 如果是调用相机拍照时
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			// Crops the file the camera wrote to tempFile; resultCode is not checked.
			if (hasSdcard()) {
				crop(Uri.fromFile(tempFile));
			} else {
				ShowToast(PersonalSettingAcitvity.this, "未找到存储卡，无法存储照片！");
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {

				// data get bitmap
				img_bitmap = (Bitmap) data.getParcelableExtra("data");
				this.iv_my_head.setImageBitmap(img_bitmap);

				this.imgIsChange = true;
			}
			try {
				// Removes the camera temporary file once cropping ends. Exceptions are caught and
				// printed so result handling continues.
				tempFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片剪切
	 * */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		// 宽、高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// bitmap的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		// 是否返回bitamp中
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 判断时候有sdcard
	 * 
	 * */
	private boolean hasSdcard() {

		// Only MEDIA_MOUNTED counts as available; read-only or shared states return false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
