/*
 * Records a verification video, uploads it, and then submits the returned video URL together with
 * the current city. onCreate sets up the views and a location listener that keeps `city` up to
 * date. Tapping the image either plays an existing video or opens the recorder. When the user
 * comes back, onActivityResult or onRestart read the video and thumbnail paths from static fields
 * of FFmpegPreviewActivity. Tapping "完成" checks the file and calls uploadVedio, whose success
 * callback chains into postVideoInfo. The loading dialog opened before the upload is closed by the
 * upload failure callback or by postVideoInfo's response.
 */
package com.br.bravotec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request.Method;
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
import com.br.bravotec.util.LocationUtil;
import com.br.bravotec.util.log;
import com.qd.recorder.FFmpegPreviewActivity;
import com.qd.recorder.FFmpegPreviewActivity_new;
import com.qd.recorder.FFmpegRecorderActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

public class Two_Certification_Activity extends BaseActivity implements View.OnClickListener{
	
	private SPConfig spConfig;
	private Context mContext;
	private ImageView vedio_iv;
	/**
	 * Request code for the recorder; only this code is handled in onActivityResult, so the preview
	 * result (code 3) is ignored.
	 */
	private final int VIDEO=2;
	private String videoPicPath;//视频缩略图路径
	private String videoPath;//视频路径
	private  String vi_path2;
	private DialogUtil loadDialogUtil;
	/**
	 * city starts empty, so verify_add is sent as "" if no location fix has arrived before
	 * submission; vedioUrl is only set by a successful upload.
	 */
	private String city="",vedioUrl=null;//城市
	private ProgressBar progress;
	/**
	 * isOK selects which preview activity replays the video; both flags default to false when the
	 * intent has no extras.
	 */
	private boolean isSingle,isOK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_certification);
		spConfig = SPConfig.getInstance(this);
		mContext=this;
		initView();
		AMapLocationClient aMapLocation = LocationUtil.getInstance().getAMapLocationClient(this);
		// 设置定位监听
		aMapLocation.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location != null) {
					city = location.getCity();
				}
			}
		});
	}
	
	
	
	/**
	 * 初始化视图
	 */
	private void initView() {
			Bundle bundle = getIntent().getExtras();
			if(bundle!=null){
				isSingle = bundle.getBoolean("is_single",false);
				isOK = bundle.getBoolean("is_ok",false);
			}
			vedio_iv = (ImageView) findViewById(R.id.vedio_iv);
			vedio_iv.setOnClickListener(this);
			ImageView head_img_left = (ImageView) findViewById(R.id.head_img_left);
			head_img_left.setVisibility(View.VISIBLE);
			head_img_left.setOnClickListener(this);
			TextView tv_ok=(TextView) findViewById(R.id.tv_ok);
			tv_ok.setOnClickListener(this);
			tv_ok.setText("完成");
			TextView tv_title=(TextView) findViewById(R.id.head_text_title);
			tv_title.setText("二次认证");
			findViewById(R.id.vedio_tv).setOnClickListener(this);
			
	}


	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vedio_iv:
				// Once a path exists, tapping replays it instead of recording again; otherwise the
				// recorder is opened with VIDEO so that its result fills videoPath.
				if(videoPath!=null){
					vi_path2 = videoPath;
					Intent intent;
					if(isOK){
						intent = new Intent(this,FFmpegPreviewActivity_new.class);
					}else{
						intent = new Intent(this,FFmpegPreviewActivity.class);
					}
			   	    intent.putExtra("path", vi_path2);
			   	    startActivityForResult(intent, 3);
				}else{
				   Intent toFFmpegFrameRecorder = new Intent(this, FFmpegRecorderActivity.class);
				   startActivityForResult(toFFmpegFrameRecorder,VIDEO);
				}
				break;
			case R.id.vedio_tv://视频示例
				Bundle bundle_vedio = new Bundle();
				// Opens the preview in example mode rather than on the user's own video.
				bundle_vedio.putBoolean("isEXample", true);
				startIntentPost(this, FFmpegPreviewActivity.class, bundle_vedio);
				break;
			case R.id.tv_ok://提交
				initVideoInfo();
				break;
			case R.id.head_img_left:
				finish();
				break;

				default:
					break;
		}
	}
	/**
	 * 提交视频信息
	 */
	private void  initVideoInfo() {
		// Rejects a missing or empty path first, then a path whose file is absent, so the upload
		// only starts for a file that exists.
		if(videoPath==null||videoPath.length()==0){
			Toast.makeText(this,"请先拍摄视频，再提交",Toast.LENGTH_SHORT).show();
			return;
		}
		File filevideo = new File(videoPath);
		if(!filevideo.exists()){
			Toast.makeText(this,"视频未拍摄成功，请重拍",Toast.LENGTH_SHORT).show();
			return;
		}
		//已拍摄成功
		uploadVedio();
	}

	
	/**
	 * 上传视频
	 */
	  private void uploadVedio() {
		  // The dialog shown here stays open across both network calls and is closed in onFailure
		  // or in postVideoInfo's callbacks.
		  isShowDialog(true);
		 	UploadFile params=new UploadFile();
			params.setType("video");
			File vedioFile=new File(videoPath);
			params.setFile(vedioFile);
			RequestParam param=new RequestParam(WebSite.UploadFileUrl, params, mContext, 23, AppConfig.PFID);
			Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
				
				@Override
				public void onSuccess(Object result) {
					// The result is cast to ResultUrl, and the info post runs only when the server
					// returned a non-null URL.
					ResultUrl resultUrl =(ResultUrl) result;
					vedioUrl = resultUrl.getUrl();//视频地址
					log.e("vediourl:"+vedioUrl);
					if(vedioUrl!=null){
						postVideoInfo();
					}
				}
				@Override
				public void onFailure(String message) {
					isShowDialog(false);
					Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();
				}
			});
	}
	
	/**
	 *提交视频信息post
	 */
	private void postVideoInfo() {
		RequestQueue queue = Volley.newRequestQueue(this);
		// Common request fields come from GetMap; type "4" marks this submission, and the uploaded
		// URL and city are added to them.
		Map<String, String> map = GetMap.getMap(this);
		map.put("type","4");
		map.put("video_ag", ""+vedioUrl);
		map.put("verify_add", city);//当前城市
			GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(Method.POST,WebSite.IMPROVE_INFORMATION,LoginInfo.class,
					new Response.Listener<LoginInfo>() {
						@Override
						public void onResponse(LoginInfo info) {
							isShowDialog(false);
							// Code 10000 means success: the returned user data is saved, the
							// success screen opens and this activity closes; any other code shows
							// the server's message.
							if(info.getResult().getCode()==10000){
								spConfig.saveUserInfo(info.getData());
								Toast.makeText(mContext,"视频提交成功", Toast.LENGTH_SHORT).show();
								 Intent intent = new Intent(mContext, Two_SuccessActivity.class);
						         startActivity(intent);
						         finish();
							}else{
								Toast.makeText(mContext,info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network error only closes the dialog, without any message to the
							// user.
							isShowDialog(false);
						}
					}, map);
			queue.add(request);
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case VIDEO:
				     // The paths come from static fields written by the preview activity, not from
				     // the result intent.
				     videoPicPath=FFmpegPreviewActivity.returnImagePath; //缩略图路径
				     videoPath=FFmpegPreviewActivity.videopath; // 视频路径
					try {
						// If the thumbnail file is missing, the exception is only logged and the
						// image keeps its previous content.
						FileInputStream fileInputStream = new FileInputStream(videoPicPath);
						Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
						log.i("bitmap:"+bitmap);
						vedio_iv.setImageBitmap(bitmap);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
			 }
		} 
	}	
	
	  //显示加载框
	private void isShowDialog(boolean isShow){
		// The dialog is created once and reused; dismissing only happens if it exists and is
		// showing.
		if(isShow){
			if(loadDialogUtil==null){
				loadDialogUtil = new DialogUtil(this);
			}
			loadDialogUtil.show();
		}else{
			if(loadDialogUtil!=null&&loadDialogUtil.isShow()){
				loadDialogUtil.dismiss();
			}
		}
	}
	
		//获取网络视频
	private void getVedio() {
		// Fetches the stored video on a background thread, then posts message 0x00 so that the
		// handler builds the thumbnail on the main thread.
		final LoginData loginData = SPConfig.getInstance(this).getUserInfo();
		new Thread() {
			public void run() {
				videoPath = Connect.getInstance().getVedio(AppConfig.SERVER_HOST+loginData.getProfile().getAuth_file().getVideo());
		    	handler.sendEmptyMessage(0x00);
			}
		}.start();
   }
	
		private Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Does nothing if the download gave no path or no thumbnail could be made, so the
				// image stays hidden.
				if(videoPath!=null){
					Bitmap bit = ThumbnailUtils.createVideoThumbnail(videoPath,
							1);
					if(bit!=null){
						progress.setVisibility(View.GONE);
						vedio_iv.setVisibility(View.VISIBLE);
						vedio_iv.setImageBitmap(bit);
					}
				}
					return false;
			}
		});
			
		@Override
		protected void onRestart() {
			super.onRestart();
			// Repeats the path pickup whenever the static path is set, so a recording is picked up
			// on return even without a RESULT_OK result.
			if(FFmpegPreviewActivity.videopath!=null){
				videoPicPath=FFmpegPreviewActivity.returnImagePath; //缩略图路径
			    videoPath=FFmpegPreviewActivity.videopath; // 视频路径
				try {
					FileInputStream fileInputStream = new FileInputStream(videoPicPath);
					Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
					log.i("bitmap:"+bitmap);
					vedio_iv.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
}
