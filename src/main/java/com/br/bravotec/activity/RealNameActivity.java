/*
 * Collects identity-verification material (front and back photos, an in-hand photo and a recorded
 * video), uploads it step by step and submits it with the identity and bank details passed in
 * through the intent. Tapping a photo slot records the slot in CURRENT and opens a picker dialog.
 * The photo comes back through onActivityResult under a request code equal to that slot's
 * constant, and the shared path field is copied into that slot's own path. Pressing next runs
 * check, opens a progress dialog and starts a chain: each image is written to a file on a worker
 * thread, posted to the handler and uploaded, and each success starts the next upload, ending with
 * the video upload and commit.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.ImproveInformation;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.ResultUrl;
import com.br.bravotec.entity.UploadFile;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.PictureUtil;
import com.br.bravotec.util.TakePhotoUtil;
import com.br.bravotec.util.log;
import com.qd.recorder.FFmpegPreviewActivity;
import com.qd.recorder.FFmpegRecorderActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class RealNameActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView front_iv;// 正面
    private ImageView back_iv;// 反面
    private TextView hint_content_tv;
    private DialogUtil finishDialogUtil;

    /**
     * Request code for the video recorder; the photo slot constants below also serve as request
     * codes in onActivityResult.
     */
    private final int VIDEO = 2;

    private final int FRONT = 1;
    private final int BACK = 3;
    private final int INHAND = 4;
    private final int INHAND_BANK = 5;
    /**
     * Slot being captured; the image taps set it and tackpicture hands it to TakePhotoUtil.
     */
    private int CURRENT = 0;
    /**
     * File path that TakePhotoUtil returned for the latest capture; onActivityResult copies it
     * into the matching slot's path field.
     */
    private String path = "";

    /**
     * Uploaded image URLs keyed by position as a string: "0" front, "1" back, "2" in-hand. commit
     * reads them by these keys.
     */
    private HashMap<String, String> urls = new HashMap<String, String>();
    /**
     * Runs on the activity's main thread for each prepared image upload, with msg.what as the
     * position and msg.obj as the request. Each success stores the URL and starts the next step: 0
     * goes to back, 1 to in-hand, 2 to the video. Any failure shows the message and closes the
     * progress dialog, which ends the chain.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            RequestParam param = (RequestParam) msg.obj;
            final int position = msg.what;
            Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    ResultUrl resultUrl = (ResultUrl) result;
                    urls.put(position + "", resultUrl.getUrl());
                    switch (position) {
                        case 0:
                            hint_content_tv.setText("正在上传照片  2/3");
                            uploadImage(back_iv, 1, backPath);
                            break;
                        case 1:
                            hint_content_tv.setText("正在上传照片  3/3");
                            uploadImage(inhand_iv, 2, inhandPath);
                            break;
                        case 2:
                            uploadVedio();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    finishDialogUtil.dismiss();
                }
            });
            // Returning false lets the Handler's own handleMessage run as well; this callback does
            // all the work.
            return false;
        }
    };
    private Handler handler = new Handler(callback);
    private ImageView inhand_iv;
    private ImageView vedio_iv;
    private String vi_path2 ;
    /**
     * URL of the uploaded video; it is set on upload success and must be non-null before commit
     * runs.
     */
    private String vedioUrl = null;
    private Dialog dialog;
    private ImageView inhand_bank_iv;
    private String frontPath;
    private String backPath;
    private String inhandPath;
    private String inhand_bankPath;
    /**
     * Set from FFmpegPreviewActivity's static fields after recording; check requires it to name an
     * existing file.
     */
    private String videoPath;
    private String videoPicPath;
    private ImageView head_img_left;
    private ImageView head_img_right;
    private TextView head_text_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_activity);

        mContext = this;
        initview();
    }

    /**
     * Only forwards to the superclass; nothing is rebuilt when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the photo picker dialog first so the image taps can show it, then wires the header
     * and the capture and example controls to onClick.
     */
    private void initview() {
        dialog();

        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setOnClickListener(this);

        head_img_right = (ImageView) findViewById(R.id.head_img_right);
        head_img_right.setOnClickListener(this);
        head_img_right.setImageResource(R.drawable.ok);
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText(getResources().getString(R.string.real_name_title));
        front_iv = (ImageView) findViewById(R.id.front_iv);
        front_iv.setOnClickListener(this);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        inhand_iv = (ImageView) findViewById(R.id.inhand_iv);
        inhand_iv.setOnClickListener(this);
        vedio_iv = (ImageView) findViewById(R.id.vedio_iv);
        vedio_iv.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.front_tv).setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.inhand_tv).setOnClickListener(this);
        findViewById(R.id.vedio_tv).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave every slot unchanged, so a cancelled capture keeps
        // the previous image and path.
        if (resultCode == Activity.RESULT_OK) {//相机返回
            switch (requestCode) {
                case VIDEO:
                    // The recorder passes back its video and thumbnail paths through static fields
                    // of FFmpegPreviewActivity rather than the result intent. The thumbnail is
                    // decoded into the video slot; if its file is missing, only a stack trace is
                    // printed and videoPath is still kept.
                    videoPicPath = FFmpegPreviewActivity.returnImagePath;
                    videoPath = FFmpegPreviewActivity.videopath;
                    log.i("videoPath:" + videoPath);
                    FileInputStream fis;
                    try {
                        fis = new FileInputStream(videoPicPath);
                        Bitmap bm = BitmapFactory.decodeStream(fis);
                        log.i("bitmap:" + bm);
                        vedio_iv.setImageBitmap(bm);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    break;

                // Each photo slot decodes the shared path into its view, then keeps that path for
                // its upload step.
                case FRONT:
                    getBitmap(data, front_iv);
                    frontPath = path;
                    break;

                case BACK:
                    getBitmap(data, back_iv);
                    backPath = path;
                    break;

                case INHAND:
                    getBitmap(data, inhand_iv);
                    inhandPath = path;
                    break;

                case INHAND_BANK:
                    getBitmap(data, inhand_bank_iv);
                    inhand_bankPath = path;
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 获取到捕获的图片
     *
     * @param data
     * @param imageView
     */
    private void getBitmap(Intent data, ImageView imageView) {
        // Ignores the data intent and decodes the latest captured path at reduced size. If
        // decoding gives null, the view keeps its placeholder, which check then treats as not yet
        // taken.
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }


    /**
     * Built once in initview and reused; only the take-photo entry is wired, so every capture goes
     * through tackpicture.
     */
    private void dialog() {
        dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.getimage, null);
        view.findViewById(R.id.registertakephoto).setOnClickListener(this);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.front_iv:
                CURRENT = FRONT;
                dialog.show();
                break;

            case R.id.back_iv:
                CURRENT = BACK;
                dialog.show();
                break;


            // Next starts the upload chain at position 0 with the front photo only after check
            // passes. The progress dialog is created first because the upload callbacks update its
            // text view.
            case R.id.tv_next:
                if (check()) {
                    finishDialog();
                    uploadImage(front_iv, 0, frontPath);

                }
                break;

            // If a video is already recorded, the preview opens on it; otherwise the recorder
            // starts under the VIDEO request code.
            case R.id.vedio_iv:
                if (null != videoPath) {//跳转到视频
                    vi_path2 = videoPath;
                    Intent intent = new Intent(RealNameActivity.this, FFmpegPreviewActivity.class);
                    intent.putExtra("path", vi_path2);
                    startActivityForResult(intent, 3);

                } else {//跳转到拍摄
                    Intent toFFmpegFrameRecorder = new Intent(RealNameActivity.this, FFmpegRecorderActivity.class);
                    RealNameActivity.this.startActivityForResult(toFFmpegFrameRecorder, VIDEO);
                }

                break;

            // Example video: the preview opens with isEXample set to true instead of a recording
            // path.
            case R.id.vedio_tv:
                Bundle bundle_vedio = new Bundle();
                bundle_vedio.putBoolean("isEXample", true);
                startIntentPost(RealNameActivity.this, FFmpegPreviewActivity.class, bundle_vedio);
                break;

            case R.id.head_img_left:
                finish();
                break;

            // Every example-image link passes the launcher icon id to Demo_activity.
            case R.id.front_tv:
                Bundle bundle = new Bundle();
                bundle.putInt("id", R.drawable.ic_launcher);
                startIntentPost(this, Demo_activity.class, bundle);
                break;
            case R.id.back_tv:
                Bundle bundle_back = new Bundle();
                bundle_back.putInt("id", R.drawable.ic_launcher);
                startIntentPost(this, Demo_activity.class, bundle_back);
                break;
            case R.id.inhand_iv:
                CURRENT = INHAND;
                dialog.show();
                break;
            case R.id.inhand_tv:
                Bundle bundle_inhand = new Bundle();
                bundle_inhand.putInt("id", R.drawable.ic_launcher);
                startIntentPost(this, Demo_activity.class, bundle_inhand);
                break;
            case R.id.registertakephoto:
                tackpicture();
                break;

            default:
                break;
        }
    }

    /**
     * Last step of the chain, reached only from a successful video upload. The identity and bank
     * fields come from the intent extras, and the "name" extra fills both name and bank_name. On
     * success, the returned profile replaces the stored one, AppConfig.state becomes "0", and this
     * screen and any open MyDataActivity are finished.
     */
    private void commit() {
        log.i("commit");
        hint_content_tv.setText("正在提交实名认证");
        Bundle bundle = getIntent().getExtras();
        ImproveInformation improveInformation = new ImproveInformation();
        improveInformation.setName(bundle.getString("name"));
        improveInformation.setCard_no(bundle.getString("ids"));
        improveInformation.setBank(bundle.getString("bank_type"));
        improveInformation.setBank_name(bundle.getString("name"));
        improveInformation.setBank_address(bundle.getString("address"));
        improveInformation.setBank_no(bundle.getString("bank_number"));
        improveInformation.setCard_front(urls.get("0"));
        improveInformation.setCard__back(urls.get("1"));
        improveInformation.setCard_hand(urls.get("2"));
        improveInformation.setVideo(vedioUrl);
        RequestParam param = new RequestParam(WebSite.IMPROVE_INFORMATION, improveInformation, mContext, 27, AppConfig.PFID);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                finishDialogUtil.dismiss();
                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                User_profile userData = (User_profile) result;
                LoginData data = SPConfig.getInstance(mContext).getUserInfo();
                data.setProfile(userData);
                SPConfig.getInstance(mContext).saveUserInfo(data);
                AppConfig.state = "0";
                finish();
                if (MyDataActivity.activity != null) {
                    MyDataActivity.activity.finish();
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                finishDialogUtil.dismiss();
            }
        });
    }

    /**
     * Writes the local image at path to a numbered PNG (for example, position 1 gives
     * "/image1.png") on a new thread. It then posts the request to handler, so the network call
     * and text updates happen on the main thread.
     */
    private void uploadImage(final ImageView imageView, final int position, final String path) {
        new Thread() {
            @Override
            public void run() {
                UploadFile params = new UploadFile();
                params.setType("image");
                File file = FileCache.getInstance().saveBitmapToFile("/image" + position + ".png", FileCache.getInstance().getImageFromLocal(path));
                params.setFile(file);
                RequestParam param = new RequestParam(WebSite.UploadFileUrl, params, mContext, 23, AppConfig.PFID);
                Message msg = new Message();
                msg.obj = param;
                msg.what = position;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Uploads the recorded file directly from videoPath; commit runs only when the response
     * carries a URL.
     */
    private void uploadVedio() {
        hint_content_tv.setText("正在上传视频");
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
                log.i("vediourl:" + vedioUrl);
                if (vedioUrl != null) {
                    commit();
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                finishDialogUtil.dismiss();
            }
        });
    }

    /**
     * A photo slot counts as missing while its view still shows the same constant state as the add
     * placeholder drawable. Each failed rule shows its own toast, so several can appear at once,
     * and any failure makes the result false.
     */
    private boolean check() {
        boolean flag = true;
        Resources res = getResources();
        Drawable.ConstantState constantState = res.getDrawable(R.drawable.add).getConstantState();
        if (front_iv.getDrawable().getConstantState().equals(constantState)) {
            Toast.makeText(this, "请先拍身份证正面和银行卡正面照片", Toast.LENGTH_SHORT).show();
            flag = false;
        }

        if (back_iv.getDrawable().getConstantState().equals(constantState)) {
            Toast.makeText(this, "请先拍身份证背面和银行卡背面照片", Toast.LENGTH_SHORT).show();
            flag = false;
        }

        if (inhand_iv.getDrawable().getConstantState().equals(constantState)) {
            Toast.makeText(this, "请先拍手持身份证正面照", Toast.LENGTH_SHORT).show();
            flag = false;
        }

        // The video needs a non-empty path that also exists on disk.
        if (null == videoPath || videoPath.length() == 0) {
            Toast.makeText(this, "请先拍摄视频，再提交", Toast.LENGTH_SHORT).show();
            flag = false;
        } else {
            File filevideo = new File(videoPath);
            if (!filevideo.exists()) {
                Toast.makeText(this, "视频未拍摄成功，请重拍", Toast.LENGTH_SHORT).show();
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Inflates the progress layout and keeps its text view in hint_content_tv, which the upload
     * callbacks and commit update; this must run before the chain starts.
     */
    private void finishDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        hint_content_tv = (TextView) dialogView.findViewById(R.id.hint_content_tv);
        hint_content_tv.setText("正在上传图片  0/3");
        finishDialogUtil = new DialogUtil(mContext, dialogView);
    }

    /**
     * Stores the path TakePhotoUtil returns for the current slot, so onActivityResult can decode
     * it, and closes the picker.
     */
    private void tackpicture() {
        path = TakePhotoUtil.TakePhoto(this, CURRENT);
        dialog.dismiss();
    }

    /**
     * Returns a file URI for camera.jpg in external storage, or null when that storage is not
     * mounted.
     */
    private Uri getTempUri() {
        Uri uri = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    "camera.jpg");
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
