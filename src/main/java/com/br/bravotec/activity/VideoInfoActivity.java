/*
 * Lets the user record an identity video and submit it, or, when opened with is_ok, downloads the
 * stored video and shows its thumbnail. Tapping the image opens the recorder, or a preview if a
 * video path is already set. The recorder's video and thumbnail paths are read back from static
 * fields of FFmpegPreviewActivity in onActivityResult and onRestart. The done button checks that
 * the file exists, uploads it through Connect, and on receiving a URL posts it with Volley to the
 * profile endpoint. Success saves the returned user data and closes the screen. The background
 * download thread also writes videoPath.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.LoginInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.ResultUrl;
import com.br.bravotec.entity.UploadFile;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.log;
import com.qd.recorder.FFmpegPreviewActivity;
import com.qd.recorder.FFmpegPreviewActivity_new;
import com.qd.recorder.FFmpegRecorderActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

public class VideoInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the recorder; onActivityResult acts only on this code.
	 */
	private final int VIDEO = 2;
	private Context mContext;
	private String vedioUrl = null;

	private ImageView vedio_iv;

	private SPConfig spConfig;

	private String videoPath;
	private String videoPicPath;

	private ProgressBar progress;
	/**
	 * isSingle decides whether a successful submit also opens the examine screen; isOK switches to
	 * a view-only mode that downloads the existing video.
	 */
	private boolean isSingle, isOK;
	private DialogUtil loadDialogUtil;
	private String vi_path2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_info);
		spConfig = SPConfig.getInstance(this);
		mContext = this;
		initView();
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		// Without extras both flags stay false, which gives record-and-submit mode.
		if (bundle != null) {
			isSingle = bundle.getBoolean("is_single", false);
			isOK = bundle.getBoolean("is_ok",false);
		}
		vedio_iv = (ImageView) findViewById(R.id.vedio_iv);
		vedio_iv.setOnClickListener(this);
		ImageView head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		tv_ok.setText("完成");
		TextView head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(R.string.real_name_title));
		findViewById(R.id.vedio_tv).setOnClickListener(this);
		// View-only mode hides the image until the thumbnail is ready, shows the progress bar, and
		// hides the done button and the hint views.
		if(isOK==true){
			vedio_iv.setVisibility(View.GONE);
			progress = (ProgressBar) findViewById(R.id.pro);
			progress.setVisibility(View.VISIBLE);
			getVedio();
			tv_ok.setVisibility(View.GONE);
			findViewById(R.id.ll_num).setVisibility(View.GONE);
			findViewById(R.id.tv_tishi).setVisibility(View.GONE);
			findViewById(R.id.img_tishi).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vedio_iv:
				// Once a video path exists, tapping previews it instead of recording again; which
				// preview class opens depends on isOK.
				if(videoPath != null){
					vi_path2 = videoPath;
					Intent intent ;
					if(isOK==true){
						intent = new Intent(this, FFmpegPreviewActivity_new.class);
					}else {
						intent = new Intent(this, FFmpegPreviewActivity.class);
					}
					intent.putExtra("path", vi_path2);
					startActivityForResult(intent,3);
				}else{
					Intent toFFmpegFrameRecorder = new Intent(this,FFmpegRecorderActivity.class);
					startActivityForResult(toFFmpegFrameRecorder, VIDEO);
				}
				break;
			case R.id.vedio_tv:
				Bundle bundle_vedio = new Bundle();
				// Opens the preview with only the isEXample flag set and no path.
				bundle_vedio.putBoolean("isEXample", true);
				startIntentPost(this, FFmpegPreviewActivity.class, bundle_vedio);
				break;
			case R.id.tv_ok:
				initVideoInfo();
				break;
			case R.id.head_img_left:
				finish();
				break;
		}
	}

	private void initVideoInfo() {
		// The checks run in order: first no path at all, then a path whose file is missing; either
		// one stops before any upload.
		if(videoPath==null || videoPath.length()==0){
			// A duration of 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(VideoInfoActivity.this, "请先拍摄视频，再提交", 0).show();
			return;
		}
		File filevideo = new File(videoPath);
		if (!filevideo.exists()) {
			Toast.makeText(VideoInfoActivity.this, "视频未拍摄成功，请重拍", 0).show();
			return;
		}
		uploadVedio();
	}

	private void uploadVedio() {
		// The loading dialog stays up across both requests; it is closed on upload failure or in
		// postVideoInfo's callbacks.
		isShowDialog(true);
		UploadFile params = new UploadFile();
		params.setType("video");
		File vedioFile = new File(videoPath);
		params.setFile(vedioFile);
		RequestParam param = new RequestParam(WebSite.UploadFileUrl, params, mContext, 23, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				ResultUrl resultUrl = (ResultUrl) result;
				vedioUrl = resultUrl.getUrl();
				log.e("vediourl:" + vedioUrl);
				// The profile update is sent only when the upload returned a URL.
				if (vedioUrl != null) {
					postVideoInfo();
				}
			}

			@Override
			public void onFailure(String message) {
				isShowDialog(false);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void postVideoInfo() {
		// A new Volley queue is created for each submit.
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// type "3" and the uploaded URL are added to the common parameter map from GetMap.
		map.put("type", "3");
		map.put("video", vedioUrl + "");

		GsonRequest<LoginInfo> request = new GsonRequest<>(Request.Method.POST, WebSite.IMPROVE_INFORMATION, LoginInfo.class,
				new Response.Listener<LoginInfo>() {

					@Override
					public void onResponse(LoginInfo info) {
						isShowDialog(false);
						// Only result code 10000 counts as success; the returned user data
						// replaces the cached copy held by SPConfig.
						if (info.getResult().getCode() == 10000) {
							spConfig.saveUserInfo(info.getData());
							Toast.makeText(mContext, "视频提交成功", Toast.LENGTH_SHORT).show();
							if (isSingle) {
								Intent intent = new Intent(mContext, BaseInfoInExamineActivity.class);
								startActivity(intent);
							}
							finish();
						} else {
							Toast.makeText(mContext, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						isShowDialog(false);

					}
				}, map);
		queue.add(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed recording leaves videoPath and the thumbnail unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case VIDEO:
					// The paths come from static fields of FFmpegPreviewActivity rather than from
					// the returned Intent.
					videoPicPath = FFmpegPreviewActivity.returnImagePath;
					try {
						videoPath = FFmpegPreviewActivity.videopath;
						Bitmap bitmap;
						// If the thumbnail file is missing, the exception is only printed, so the
						// image stays unchanged while videoPath has already been set.
						FileInputStream fileInputStream = new FileInputStream(videoPicPath);
						bitmap = BitmapFactory.decodeStream(fileInputStream);
						log.i("bitmap:"+bitmap);
						vedio_iv.setImageBitmap(bitmap);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	private void isShowDialog(boolean isShow) {
		if (isShow) {
			// The dialog is created once and reused; it is dismissed only if it exists and is
			// showing, so calling with false first does nothing.
			if (loadDialogUtil == null) {
				loadDialogUtil = new DialogUtil(this);
			}
			loadDialogUtil.show();
		} else if (loadDialogUtil != null && loadDialogUtil.isShow()) {
			loadDialogUtil.dismiss();
		}
	}

	private void getVedio() {
		final LoginData loginData = SPConfig.getInstance(this).getUserInfo();
		new Thread() {
			public void run() {
				// Runs off the main thread. The server host joined with the stored video path goes
				// to Connect.getVedio, and its result becomes videoPath. The message then makes
				// the handler build the thumbnail.
				videoPath = Connect.getInstance().getVedio(
						AppConfig.SERVER_HOST + loginData.getProfile().getAuth_file().getVideo());
				handler.sendEmptyMessage(0);
			}

			;
		}.start();
	}

	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (videoPath != null) {
				// If there is no path, or no thumbnail can be made from it, the progress bar stays
				// visible and the image stays hidden.
				Bitmap bit = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
				if (bit != null) {
					progress.setVisibility(View.GONE);
					vedio_iv.setVisibility(View.VISIBLE);
					vedio_iv.setImageBitmap(bit);
				}
			}
			return false;

		}
	};

	/**
	 * Built during field initialization on the thread that constructs the activity, so messages
	 * are handled there; it relies on callback being initialized above it.
	 */
	private Handler handler = new Handler(callback);

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on every return to this screen. Whenever the static path is set, the paths and
		// thumbnail are reloaded, which repeats the work of onActivityResult after a recording.
		if(FFmpegPreviewActivity.videopath!=null){
			videoPicPath = FFmpegPreviewActivity.returnImagePath;
			Bitmap bitmap;
			try {
				videoPath = FFmpegPreviewActivity.videopath;
				FileInputStream fileInputStream = new FileInputStream(videoPicPath);
				bitmap = BitmapFactory.decodeStream(fileInputStream);
				log.i("bitmap:"+bitmap);
				vedio_iv.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
