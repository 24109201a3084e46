/*
 * Lets the user photograph a signed risk pledge, preview it, upload it and attach its URL to their
 * profile. It also lets them save or view a bundled blank pledge image. Tapping the image opens a
 * bottom sheet, and a camera capture stores a path that onActivityResult decodes into front_iv and
 * keeps as frontPath. The next button checks that the placeholder is gone, then a worker thread
 * writes the image file and hands a request to the main-thread handler. The handler's success
 * callback stores the URL and posts the profile update. With is_ok, the stored profile image is
 * shown and the submit button is hidden.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.br.bravotec.photoview.PhotoViewActivity;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.Img_headUtil;
import com.br.bravotec.util.PictureUtil;
import com.br.bravotec.util.TakePhotoUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PromiseActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Request code for the pending capture: it is set to FRONT before the sheet opens and passed
     * to TakePhotoUtil, so onActivityResult can match it against FRONT.
     */
    private int CURRENT = 0;
    private final int FRONT = 1;
    private final int BACK = 3;
    private ImageView front_iv;
    private Dialog dialog, save_dialog;
    private ImageView head_img_left;
    /**
     * Set true on every tap of the image, and read by tv_look_prepare to choose which path to send
     * to the viewer.
     */
    private boolean isfront;
    /**
     * File path of the latest capture, written by tackpicture and read back by getBitmap when the
     * camera result arrives.
     */
    private String path = "";
    private String frontPath, backPath;
    private DialogUtil finishDialogUtil;
    private TextView hint_content_tv;
    /**
     * Uploaded image URLs keyed by upload position as a string; position 0 is stored under "0" and
     * read by postImgInfo.
     */
    private HashMap<String, String> urls = new HashMap<String, String>();
    private boolean isSingle;
    private String frontPic;
    private SPConfig spConfig;
    /**
     * When true, the profile image is shown, the submit button is hidden and the sheet offers only
     * viewing.
     */
    private boolean isOK;
    private ProgressDialog pbDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promise);
        spConfig = SPConfig.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSingle = bundle.getBoolean("is_single", false);//isSingle : false:首页入口进入实名认证 true:单独申请借款流程
            isOK = bundle.getBoolean("is_ok", false);//isOK: true 已上传成功
        }
        mContext = this;
        initView();
        // Progress dialog wrapped around the synchronous save of the bundled pledge image.
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("正在保存...");
    }
    /**
     * Called after the extras are read, so isOK is already known when the sheets and header are
     * built.
     */
    private void initView() {
        dialog();
        save_dialog();
        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setOnClickListener(this);
        TextView head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText(getResources().getString(
                R.string.real_name_title));
        findViewById(R.id.tv_id_simple).setOnClickListener(this);
        findViewById(R.id.tv_id_dowlaod).setOnClickListener(this);
        front_iv = (ImageView) findViewById(R.id.front_iv);
        TextView tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        front_iv.setOnClickListener(this);
        // Takes the uploaded image URL from the cached user info; frontPic is later handed to the
        // viewer as a network image.
        if (isOK) {
            LoginData loginData= SPConfig.getInstance(PromiseActivity.this).getUserInfo();
            frontPic = loginData.getProfile().getAuth_file().getRisk_pact();
            Img_headUtil.load_img_head(this,frontPic,front_iv);
            tvNext.setVisibility(View.GONE);
        }
    }
    ///对话框
    private LinearLayout ll_look_prepare;
    /**
     * In isOK mode the sheet starts with only the view option; otherwise onClick shows or hides
     * that option before each show, depending on whether a capture exists.
     */
    private void dialog( ) {
        dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.getimage, null);
        LinearLayout ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
        ll_look_prepare = (LinearLayout) view.findViewById(R.id.ll_look_prepare);
        if (isOK){
            ll_look_prepare.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_takephoto).setOnClickListener(this);//拍照上传
        view.findViewById(R.id.tv_look_prepare).setOnClickListener(this);//查看照片
        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
    //下载的图片
    private void save_dialog() {
        save_dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = save_dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.getpromise,
                null);
        view.findViewById(R.id.tv_savephoto).setOnClickListener(this);//保存图片
        view.findViewById(R.id.tv_look_prepare_promise).setOnClickListener(this);//查看
        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
    /**
     * Decodes the path field rather than the Intent, so it relies on tackpicture having stored the
     * capture path; a null bitmap leaves the placeholder in place.
     */
    private void getBitmap(Intent data, ImageView imageView) {
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
    private void tackpicture() {
        // The returned path is kept so the later result callback decodes the same file.
        path = TakePhotoUtil.TakePhoto(this, CURRENT);
        dialog.dismiss();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.front_iv:
                isfront = true;
                if (!isOK) {//如果没有上传成功
                    // Before upload, viewing is offered only after a successful capture, since
                    // frontPath stays null until a RESULT_OK result arrives.
                    if (frontPath!=null){
                        ll_look_prepare.setVisibility(View.VISIBLE);
                    }else{
                        ll_look_prepare.setVisibility(View.GONE);
                    }
                }
                CURRENT = FRONT;
                dialog.show();
                break;
            case R.id.tv_id_simple:
                Bundle bundle = new Bundle();
                bundle.putInt("id", R.drawable.ic_launcher);
                startIntentPost(PromiseActivity.this, DemoPromise_activity.class,
                        bundle);
                break;
            case R.id.tv_next:
                initInfo();
                break;
            case R.id.tv_id_dowlaod:
                save_dialog.show();
                break;
            case R.id.tv_takephoto:
                tackpicture();
                break;
            case R.id.tv_look_prepare://查看当前照片
                //查看图片：判断照片
                Intent intent = new Intent(this, PhotoViewActivity.class);
                // isnet tells the viewer whether imgurl is a network address (frontPic from the
                // profile) or a local file path (frontPath).
                if (isOK) {//已上传
                    intent.putExtra("isnet",true);
                    if (isfront){
                        intent.putExtra("imgurl",frontPic);
                    }
                }else{//没上传
                    intent.putExtra("isnet",false);
                    if (isfront){
                        intent.putExtra("imgurl",frontPath);
                    }else{
                        intent.putExtra("imgurl",backPath);
                    }
                }
                startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.tv_savephoto:
                //保存图片
                pbDialog.show();
                save_dialog.dismiss();
                // Decodes the bundled pledge drawable and saves it under a fixed name; the toast
                // builds the displayed path from the external storage root and the app name.
                Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.risk_pact);
                FileCache.getInstance().saveQRToAlbum(bitmap,"风险承诺书",this);
                BaseTools.ShowToast(PromiseActivity.this, "已保存到:" + Environment
                        .getExternalStorageDirectory() + getResources().getString(R
                        .string.app_name).toString() + "/" + "风险承诺书" + ".jpg");
                pbDialog.dismiss();
                break;
            case R.id.tv_look_prepare_promise:
                //查看风险承诺书
                save_dialog.dismiss();
                Intent intent_p = new Intent(this, PhotoViewActivity.class);
                intent_p.putExtra("risy",1);
                startActivity(intent_p);
                break;
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Sends the profile update with type 4 and the uploaded URL under risk_pact. A 10000 result
     * code stores the returned user data and closes the screen; any other code shows the server
     * message. Both listeners dismiss the progress dialog created in finishDialog.
     */
    private void postImgInfo() {
        // A new request queue is built for each submission.
        final RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("type", "4");
        map.put("risk_pact", urls.get("0"));
        GsonRequest<LoginInfo> gsonRequest = new GsonRequest<LoginInfo>(
                Request.Method.POST, WebSite.IMPROVE_INFORMATION,
                LoginInfo.class, new Response.Listener<LoginInfo>() {
            @Override
            public void onResponse(LoginInfo response) {
                finishDialogUtil.dismiss();
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(mContext, "照片信息提交成功",
                            Toast.LENGTH_SHORT).show();
                    spConfig.saveUserInfo(response.getData());
                    finish();
                } else {
                    Toast.makeText(mContext, response.getResult().getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                finishDialogUtil.dismiss();
            }
        }, map);
        queue.add(gsonRequest);
    }
    /**
     * The image counts as missing while front_iv still shows the add placeholder. Constant states
     * are compared because drawables loaded separately are distinct objects that share one state.
     */
    private void initInfo() {
        Drawable.ConstantState constantState = getResources().getDrawable(
                R.drawable.add).getConstantState();
        if (front_iv.getDrawable().getConstantState().equals(constantState)) {
            Toast.makeText(mContext, "请先上传风险承诺书", Toast.LENGTH_SHORT).show();
        } else {
            // 提交添加照片
            finishDialog();
            // Position 0 routes the result to postImgInfo; for example, the file is written as
            // /image0.png and its URL is stored under "0".
            uploadImage(front_iv, 0, frontPath);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures are ignored, so frontPath and the image keep their previous values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FRONT:
                    getBitmap(data, front_iv);
                    frontPath = path;
                    break;
                default:
                    break;
            }
        }
    }
    private void finishDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress,
                null);
        hint_content_tv = (TextView) view
                .findViewById(R.id.hint_content_tv);
        hint_content_tv.setText("正在上传图片  1/1");
        finishDialogUtil = new DialogUtil(mContext, view);
    }
    /**
     * Runs on the thread that created handler, so the upload call starts there rather than on the
     * worker thread. Returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            RequestParam requestParam = (RequestParam) msg.obj;
            final int position = msg.what;
            Connect.getInstance().httpUtil(requestParam,
                    new Connect.OnResponseListener() {
                        @Override
                        public void onSuccess(Object data) {
                            ResultUrl result = (ResultUrl) data;
                            urls.put(position + "", result.getUrl());
                            // Only position 0 goes on to the profile update; any other position
                            // just records its URL.
                            switch (position) {
                                case 0:
                                    postImgInfo();
                            }
                        }
                        @Override
                        public void onFailure(String err) {
                            Toast.makeText(mContext, err, Toast.LENGTH_SHORT)
                                    .show();
                            finishDialogUtil.dismiss();
                        }
                    });
            return false;
        }
    };
    /**
     * Created during field initialisation on the activity's thread, so the callback runs on the
     * main looper.
     */
    private Handler handler = new Handler(callback);
    private void uploadImage(final ImageView imageView, final int position,
                             final String path) {
        // Reading and rewriting the image file happen off the main thread, and the finished
        // request goes back through handler with the position in msg.what.
        new Thread() {
            public void run() {
                UploadFile params = new UploadFile();
                params.setType("image");
                File file = FileCache.getInstance().saveBitmapToFile(
                        "/image" + position + ".png",
                        FileCache.getInstance().getImageFromLocal(path));
                params.setFile(file);
                RequestParam rp = new RequestParam(
                        WebSite.UploadFileUrl,
                        params, PromiseActivity.this, 23, AppConfig.PFID);
                Message msg = new Message();
                msg.obj = rp;
                msg.what = position;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
