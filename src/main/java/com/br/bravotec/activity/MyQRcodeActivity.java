/*
 * Lets the user pick an image of their WeChat QR code from the gallery and save it to their
 * profile on the server. initView and onResume use the cached profile in SPConfig to show either
 * an add placeholder or the saved code. A gallery pick replaces it with the chosen local bitmap
 * and sets flags that stop onResume reloading the saved one. Submitting runs in a fixed order:
 * finishDialog creates the progress dialog, uploadImage writes the bitmap to a file on a worker
 * thread and posts it to the handler, the handler's callback uploads the file through Connect, and
 * on success postImgInfo sends the returned URL to the profile endpoint and updates the cache.
 */
package com.br.bravotec.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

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
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.ResultUrl;
import com.br.bravotec.entity.UploadFile;
import com.br.bravotec.entity.WX_QRcodeInfo;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.CreateQRImage;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.Img_headUtil;
import com.br.bravotec.util.PictureUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQRcodeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * path is the local file of the latest gallery pick; qrcodepath holds either that path or the
     * cached QR code URL, whichever was loaded last.
     */
    private String path = "",qrcodepath = "";

    private ImageView iv_my_qrcode,add_qrcode;
    /**
     * Request code passed to the gallery and matched again in the result callback.
     */
    private final int QRCODE = 1001;
    /**
     * Scaled-down bitmap of the picked file; this is what gets written to disk and uploaded.
     */
    private Bitmap bitmap;
    private TextView tv_sumbit_qrcode;
    /**
     * Set once an image has been picked; initInfo refuses to upload while it is false.
     */
    private boolean qrcodenoNull = false;
    /**
     * Created by finishDialog and dismissed by the upload failure, submit response and submit
     * error paths, so it must exist before uploadImage starts.
     */
    private DialogUtil finishDialogUtil;
    private TextView hint_content_tv;
    /**
     * True after a gallery pick, which stops onResume from swapping the picked image back to the
     * saved one when this screen resumes.
     */
    private boolean isChange = false;
    /**
     * Read from the is_ok extra; when true, onResume loads the saved code without first checking
     * that the cached URL is empty.
     */
    private boolean isOK;
    /**
     * Uploaded file URLs keyed by upload position as a string; postImgInfo reads key "0".
     */
    private HashMap<String, String> urls =new HashMap<>();
    /**
     * Runs on the main thread because the handler below is created with the activity; msg.what
     * carries the upload position and msg.obj the prepared request.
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
                    // Only position 0 leads on to the profile submit; other positions would just
                    // store their URL.
                    switch (position) {
                        case 0:    // 微信二维码上传成功后
                            postImgInfo();
                            break;
                    }
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(MyQRcodeActivity.this, message, Toast.LENGTH_SHORT).show();
                    finishDialogUtil.dismiss();
                }
            });
            // Returning false lets Handler.handleMessage run as well, which is the base no-op for
            // this plain Handler.
            return false;
        }
    };
    private SPConfig spConfig;
    private Handler handler = new Handler(callback);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        spConfig = SPConfig.getInstance(this);
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            isOK = bundle.getBoolean("is_ok", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unless an image was just picked, both loading branches put the cached URL into the view;
        // only the empty-URL case keeps the add placeholder and shows the prompt.
        if (isOK) {
            if (!isChange) {
                qrcodepath = spConfig.getUserInfo().getProfile().getWx_qrcode();
                Img_headUtil.load_img_head(this, qrcodepath, iv_my_qrcode);
                tv_sumbit_qrcode.setText("已保存，点击更换二维码");
                iv_my_qrcode.setVisibility(View.VISIBLE);
                add_qrcode.setVisibility(View.GONE);
            }
        } else if (spConfig.getUserInfo().getProfile().getWx_qrcode().equals("")) {
            tv_sumbit_qrcode.setText("点击选取微信二维码");
        } else if (!isChange) {
            iv_my_qrcode.setVisibility(View.VISIBLE);
            add_qrcode.setVisibility(View.GONE);
            tv_sumbit_qrcode.setText("已保存，点击更换二维码");
            qrcodepath = spConfig.getUserInfo().getProfile().getWx_qrcode();
            Img_headUtil.load_img_head(this,qrcodepath,iv_my_qrcode);
        }
    }

    private void initView(){
        TextView text_title = (TextView) findViewById(R.id.head_text_middle);
        tv_sumbit_qrcode = (TextView) findViewById(R.id.tv_sumbit_qrcode);
        text_title.setText("更换二维码");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        TextView text_right = (TextView) findViewById(R.id.head_text_right);
        text_right.setText("提交");
        iv_my_qrcode = (ImageView) findViewById(R.id.iv_my_qrcode);
        add_qrcode =(ImageView) findViewById(R.id.iv_my_qrcode_add);
        Button mBtnAlum = (Button) findViewById(R.id.select_qrcode_from_album_btn);
        // Half the screen width plus 10 pixels, e.g. 550 on a 1080-pixel-wide screen.
        int w = BaseTools.getWindowsWidth(this) / 2 + 10;

        String url = spConfig.getUserInfo().getProfile().getWx_qrcode();
        mBtnAlum.setOnClickListener(this);
        iv_my_qrcode.setOnClickListener(this);
        add_qrcode.setOnClickListener(this);
        if(spConfig.getUserInfo().getProfile().getWx_qrcode().equals("")){
            add_qrcode.setVisibility(View.VISIBLE);
            iv_my_qrcode.setVisibility(View.GONE);
        }else{
            iv_my_qrcode.setVisibility(View.VISIBLE);
            add_qrcode.setVisibility(View.GONE);
            // Here the QR image encodes the cached URL string itself at the width computed above;
            // onResume may then replace it by loading the image found at that URL.
            CreateQRImage qr = new CreateQRImage();
            Bitmap bm =qr.createQRImage(url,w);
            iv_my_qrcode.setImageBitmap(bm);
        }
        text_right.setOnClickListener(this);

        //适配
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            // The add placeholder and the shown code both open the single-image gallery; the album
            // button is what submits.
            case R.id.iv_my_qrcode_add:
                GalleryFinal.openGallerySingle(QRCODE,mOnHanlderResultCallback);
                break;
            case R.id.iv_my_qrcode:
                GalleryFinal.openGallerySingle(QRCODE,mOnHanlderResultCallback);
                break;
            case R.id.select_qrcode_from_album_btn:
                initInfo();
                break;
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    /**
     * Needs a picked image; the dialog is created before the upload so the callbacks that dismiss
     * it have an instance.
     */
    private void initInfo(){
        if(!qrcodenoNull ){
            Toast.makeText(this,"请选取微信要上传的微信二维码",Toast.LENGTH_SHORT).show();
        } else{
            finishDialog();
            uploadImage(iv_my_qrcode, 0, bitmap);
        }
    }

    // 提交信息时显示图片上传进度条
    private void finishDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        hint_content_tv = (TextView) view.findViewById(R.id.hint_content_tv);
        hint_content_tv.setText("正在上传二维码图片");
        finishDialogUtil = new DialogUtil(this, view);
    }

    //  上传图片
    private void uploadImage(final ImageView imageView, final int position, final Bitmap bitmap) {
        // The bitmap is written to a file off the main thread, and the result goes back through
        // the handler so the network call starts from the main thread.
        new Thread() {
            @Override
            public void run() {
                UploadFile params = new UploadFile();
                params.setType("image");
                Bitmap image = bitmap;
                // The position is part of the file name, so position 0 writes image0.png and each
                // later upload at that position overwrites it.
                File file = FileCache.getInstance().saveBitmapToFile("/image" + position + ".png", image);
                params.setFile(file);
                RequestParam param = new RequestParam(WebSite.UploadFileUrl, params,
                        MyQRcodeActivity.this, 23, AppConfig.PFID);
                Message msg = new Message();
                msg.obj = param;
                // what tells the callback which key in urls to fill.
                msg.what = position;
                handler.sendMessage(msg);
            }
        }.start();
    }

    // 上传信息
    private void postImgInfo () {
        final RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        // URL stored by the upload callback for position 0, sent with type 6.
        String img_url = urls.get("0");
        map.put("wx_qrcode", img_url);
        map.put("type", "6");

        GsonRequest<WX_QRcodeInfo> request = new GsonRequest<WX_QRcodeInfo>(Request.Method.POST, WebSite.IMPROVE_INFORMATION, WX_QRcodeInfo.class, new Response.Listener<WX_QRcodeInfo>() {
            @Override
            public void onResponse(WX_QRcodeInfo info) {
                // The response closes the dialog in both outcomes; only code 10000 updates the
                // screen and the cache.
                finishDialogUtil.dismiss();
                if (info.getResult().getCode() == 10000) {
                    Toast.makeText(MyQRcodeActivity.this, "二维码图片提交成功", Toast.LENGTH_SHORT).show();
                    qrcodenoNull =true;
                    tv_sumbit_qrcode.setText("已保存，点击更换二维码");
                    iv_my_qrcode.setVisibility(View.VISIBLE);
                    add_qrcode.setVisibility(View.GONE);
                    LoginData userInfo = spConfig.getUserInfo();
                    // Only wx_qrcode is replaced in the cached user info, using the server's value
                    // rather than the local path, and then the whole object is saved back.
                    userInfo.getProfile().setWx_qrcode(info.getData().getWx_qrcode());
                    spConfig.saveUserInfo(userInfo);
                } else {
                    Toast.makeText(MyQRcodeActivity.this, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the picked image and flags stay, so the user can
                // submit again.
                finishDialogUtil.dismiss();
            }
        }, map);
        queue.add(
                request);
    }



    /*********************相册回调***********************/
    private void getBitmap(ImageView imageView) {
        // getSmallBitmap decodes a reduced copy of the file; if it returns null the view keeps its
        // previous image.
        bitmap = PictureUtil.getSmallBitmap(path);
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            if (resultList != null) {
                // Only the first entry of the single-pick result is used.
                path = resultList.get(0).getPhotoPath();
                switch (reqeustCode) {
                    // Any other request code leaves the view and flags unchanged, though path has
                    // already been updated.
                    case QRCODE:
                        getBitmap(iv_my_qrcode);
                        qrcodepath = path;
                        qrcodenoNull = true;
                        isChange = true;
                        iv_my_qrcode.setVisibility(View.VISIBLE);
                        add_qrcode.setVisibility(View.GONE);
                        break;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Gallery failures only show the library's message; the flags and the current image
            // stay as they were.
            Toast.makeText(MyQRcodeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };



}
