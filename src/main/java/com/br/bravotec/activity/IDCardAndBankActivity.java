/*
 * Collects three identity photos (card front, card back, and a hand-held card photo), lets the
 * user preview them, and submits them to the server. Tapping an image view records which slot is
 * active. It then opens either a preview or an instruction dialog, whose confirm button launches
 * the GalleryFinal camera with that slot's request code; the result is decoded into the view and
 * its file path is kept. Submission runs as a chain: each image is written to a file on a worker
 * thread, handed to the main-thread Handler and uploaded through Connect, and each success starts
 * the next slot; the third success posts all three returned URLs in one form request. When opened
 * with is_ok set, taps preview the stored server images instead and the submit button is hidden.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.br.bravotec.entity.LoginInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.ResultUrl;
import com.br.bravotec.entity.UploadFile;
import com.br.bravotec.photoview.PhotoViewActivity;
import com.br.bravotec.util.ChangeStyleUtil;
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
import java.util.List;
import java.util.Map;

public class IDCardAndBankActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView head_img_left;
    private ImageView front_iv, back_iv, hand_hold_iv;
    private Button tvNext;
    private Context mContext;
    /**
     * isOK comes from the is_ok extra and switches every image tap to previewing the stored server
     * image instead of capturing a new one.
     */
    private boolean isSingle, isOK;
    private Dialog dialog, dialogPic, previewDialog;
    private SPConfig spConfig;
    private LinearLayout layout_sfz_xyk_card, layout_sfz_cxk_card,
            layout_sfz_hand_card, ll_look_prepare;
    private ImageView iv_sfz_xyk_card, iv_sfz_cxk_card, iv_sfz_hand_card;
    /**
     * After any image tap exactly one of these is true; booleanPicMethod and preparePicMethod read
     * them to pick the instruction layout and the image to preview. All three start false.
     */
    private boolean isfront, isback, ishand;
    /**
     * Request codes for the camera, matched in both result paths; CURRENT holds the code of the
     * slot last tapped and is 0 until the first tap.
     */
    private final int FRONT = 1, BACK = 3, HAND = 5;
    private int CURRENT = 0;
    /**
     * Path of the latest captured photo, shared between the capture step that writes it and
     * getBitmap, which decodes whatever the field holds at call time.
     */
    private String path = "";
    /**
     * Absolute server URLs, filled only in view mode by onResume and passed to the preview with
     * isnet true.
     */
    private String frontPic;
    private String backPic;
    private String handPic;
    /**
     * Local file paths of captured photos; null until that slot is captured, which is how onClick
     * chooses between preview and capture, and read again as the upload source.
     */
    private String frontPath;
    private String backPath;
    private String handPath;

    private DialogUtil finishDialogUtil;

    private TextView hint_content_tv;

    /**
     * Camera result handler. The request code is the CURRENT value passed to openCamera, so it
     * routes the photo to the matching slot. For example, tapping back_iv sets CURRENT to 3, the
     * callback arrives with 3, and back_iv and backPath are filled.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            Log.e("1111", "111");
            if (resultList != null) {
                // Only the first returned photo is used; path must be assigned before getBitmap
                // because getBitmap reads the field, not an argument.
                path = resultList.get(0).getPhotoPath();
                switch (reqeustCode) {
                    case FRONT:
                        getBitmap(front_iv);
                        frontPath = path;
                        break;
                    case BACK:
                        getBitmap(back_iv);
                        backPath = path;
                        break;
                    case HAND:
                        getBitmap(hand_hold_iv);
                        handPath = path;
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Log.e("1111", errorMsg);
            Toast.makeText(IDCardAndBankActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Uploaded file URLs keyed by slot index as a string: "0" front, "1" back, "2" hand.
     * postImgInfo reads exactly these keys.
     */
    private HashMap<String, String> urls = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_and_bank);
        spConfig = SPConfig.getInstance(this);
        // Extras are optional; without them both flags stay false and the screen starts in capture
        // mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSingle = bundle.getBoolean("is_single", false);
            isOK = bundle.getBoolean("is_ok", false);
        }
        mContext = this;
        initView();

    }

    private void initView() {
        // The instruction dialog is built once here and reused; booleanPicMethod switches its
        // visible layout on each tap.
        dialogPic();
        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setOnClickListener(this);
        TextView head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText(getResources().getString(
                R.string.real_name_title));
        findViewById(R.id.tv_id_simple).setOnClickListener(this);
        front_iv = (ImageView) findViewById(R.id.front_iv);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        hand_hold_iv = (ImageView) findViewById(R.id.hand_hold_iv);
        tvNext = (Button) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        front_iv.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        hand_hold_iv.setOnClickListener(this);
        RelativeLayout head_top_bg = ((RelativeLayout) findViewById(R.id.head_top_bg));
        ChangeStyleUtil.selectStyleMethod(this, 0, head_top_bg, tvNext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOK) {
            LoginData loginData = SPConfig.getInstance(this).getUserInfo();
            frontPic = AppConfig.SERVER_HOST
                    + loginData.getProfile().getAuth_file().getCard_front();
            backPic = AppConfig.SERVER_HOST
                    + loginData.getProfile().getAuth_file().getCard_back();
            handPic = AppConfig.SERVER_HOST
                    + loginData.getProfile().getAuth_file().getCardbank_hand();
            Img_headUtil.load_img_head(this, frontPic, front_iv);
            Img_headUtil.load_img_head(this, backPic, back_iv);
            Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
            tvNext.setVisibility(View.GONE);
        }
    }

    private void dialog() {
        dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this)
                .inflate(R.layout.getimage, null);
        LinearLayout ll_photo = (LinearLayout) view
                .findViewById(R.id.ll_photo);
        ll_look_prepare = (LinearLayout) view
                .findViewById(R.id.ll_look_prepare);
        if (isOK) {
            ll_look_prepare.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_takephoto).setOnClickListener(this);
        view.findViewById(R.id.tv_look_prepare).setOnClickListener(this);
        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private void dialogPic() {
        dialogPic = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialogPic.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.getimage_pic,
                null);
        LinearLayout ll_i_know = (LinearLayout) view
                .findViewById(R.id.ll_i_know);
        layout_sfz_hand_card = (LinearLayout) view
                .findViewById(R.id.layout_sfz_hand_card);
        layout_sfz_xyk_card = (LinearLayout) view
                .findViewById(R.id.layout_sfz_xyk_card);
        layout_sfz_cxk_card = (LinearLayout) view
                .findViewById(R.id.layout_sfz_cxk_card);
        // All three flags are still false here, so no branch runs and the layouts keep the
        // visibility set in the layout file.
        booleanPicMethod();
        ll_i_know.setOnClickListener(this);

        window.setContentView(view);
        window.setBackgroundDrawable(getResources().getDrawable(
                R.color.transparent));
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Shows the one instruction layout matching the tapped slot, testing the flags in front, back,
     * hand order; with no flag set nothing changes.
     */
    private void booleanPicMethod() {
        if (isfront) {
            layout_sfz_xyk_card.setVisibility(View.VISIBLE);
            layout_sfz_cxk_card.setVisibility(View.GONE);
            layout_sfz_hand_card.setVisibility(View.GONE);
        } else if (isback) {
            layout_sfz_xyk_card.setVisibility(View.GONE);
            layout_sfz_cxk_card.setVisibility(View.VISIBLE);
            layout_sfz_hand_card.setVisibility(View.GONE);
        } else if (ishand) {
            layout_sfz_xyk_card.setVisibility(View.GONE);
            layout_sfz_cxk_card.setVisibility(View.GONE);
            layout_sfz_hand_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Behaves like the one-argument overload: the Intent is not read, and the image comes from the
     * path field.
     */
    private void getBitmap(Intent data, ImageView view) {
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (null != bitmap) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * Decodes a downscaled bitmap through PictureUtil; if that yields null the view keeps its
     * placeholder, which initInfo then treats as not yet captured.
     */
    private void getBitmap(ImageView view) {
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (null != bitmap) {
            view.setImageBitmap(bitmap);
        }
    }

    private void tackpicture() {
        path = TakePhotoUtil.TakePhoto(this, CURRENT);
        dialogPic.dismiss();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.front_iv:
                isfront = true;
                isback = false;
                ishand = false;
                // The flags must be set before preparePicMethod runs, since it picks the image to
                // show from them.
                booleanPicMethod();
                if (!isOK) {
                    if (null != frontPath) {
                        preparePicMethod();
                    } else {
                        dialogPic.show();
                    }
                } else {
                    preparePicMethod();
                }
                // CURRENT is read only when the dialog's confirm button is clicked, which happens
                // after this assignment, so setting it after show() still reaches openCamera.
                CURRENT = FRONT;
                break;
            case R.id.hand_hold_iv:
                isfront = false;
                isback = false;
                ishand = true;
                booleanPicMethod();
                if (!isOK) {
                    if (null != handPath) {
                        preparePicMethod();
                    } else {
                        dialogPic.show();
                    }
                } else {
                    preparePicMethod();
                }
                CURRENT = HAND;
                break;
            case R.id.back_iv:
                isfront = false;
                isback = true;
                ishand = false;
                booleanPicMethod();
                if (!isOK) {
                    if (null != backPath) {
                        preparePicMethod();
                    } else {
                        dialogPic.show();
                    }
                } else {
                    preparePicMethod();
                }
                CURRENT = BACK;
                break;
            case R.id.tv_id_simple:
                bundle = new Bundle();
                bundle.putInt("id", R.drawable.ic_launcher);
                startIntentPost(this, Demo_activity.class, bundle);
                break;

            case R.id.tv_next:
                initInfo();
                break;

            // 查看样例图片
            case R.id.tv_look_prepare:
                preparePicMethod();
                dialogPic.dismiss();
                break;
            case R.id.ll_i_know:
                // Launches the camera with the slot code from CURRENT; the same code comes back as
                // the request code to mOnHanlderResultCallback.
                GalleryFinal.openCamera(CURRENT, mOnHanlderResultCallback);
                dialogPic.dismiss();
                break;
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 查看准备资料照片
     */
    private void preparePicMethod() {
        // isnet tells PhotoViewActivity whether imgurl is a server URL (view mode) or a local file
        // path (capture mode); if no flag is set, imgurl is not added.
        Intent intent = new Intent(IDCardAndBankActivity.this,
                PhotoViewActivity.class);
        if (isOK) {
            intent.putExtra("isnet", true);
            if (isfront) {
                intent.putExtra("imgurl", frontPic);
            } else if (isback) {
                intent.putExtra("imgurl", backPic);
            } else if (ishand) {
                intent.putExtra("imgurl", handPic);
            }
        } else {
            intent.putExtra("isnet", false);
            if (isfront) {
                intent.putExtra("imgurl", frontPath);
            } else if (isback) {
                intent.putExtra("imgurl", backPath);
            } else if (ishand) {
                intent.putExtra("imgurl", handPath);
            }
        }
        startActivity(intent);
    }

    // 提交图片
    private void postImgInfo() {
        // A new RequestQueue is created per submission. The params start from the common map from
        // GetMap, then add type 2 and the three URLs gathered by the upload chain under keys 0, 1
        // and 2.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = GetMap.getMap(this);
        params.put("type", "2");
        params.put("card_front", urls.get("0"));
        params.put("card_back", urls.get("1"));
        params.put("cardbank_hand", urls.get("2"));
        Log.e("url:", urls.get("2")); // 手持信用卡身份证
        GsonRequest<LoginInfo> gsonRequest = new GsonRequest<LoginInfo>(
                Request.Method.POST, WebSite.IMPROVE_INFORMATION,
                LoginInfo.class, new Response.Listener<LoginInfo>() {

            @Override
            public void onResponse(LoginInfo loginInfo) {
                // The progress dialog from finishDialog is closed on every outcome: success, a
                // server error code, or a network failure.
                finishDialogUtil.dismiss();
                // Only code 10000 counts as success: the returned user data is saved through
                // SPConfig and the confirmation dialog is shown; any other code just shows the
                // server message.
                if (loginInfo.getResult().getCode() == 10000) {
                    Toast.makeText(mContext, "照片信息提交成功",
                            Toast.LENGTH_SHORT).show();
                    Log.e("提交照片保存的信息：", loginInfo.getData().toString());
                    spConfig.saveUserInfo(loginInfo.getData());
                    ShowDialog();
                } else {
                    Toast.makeText(mContext, loginInfo.getResult().getMsg(),
                            Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                finishDialogUtil.dismiss();
                Toast.makeText(mContext, "照片信息提交失败，请重试",
                        Toast.LENGTH_SHORT).show();
            }
        }, params);

        requestQueue.add(gsonRequest);

    }

    // 提交照片成功后的提示框
    void ShowDialog() {
        // Confirming this dialog closes the activity, while cancel does nothing; the body text
        // comes from bind_info_text.
        DialogUtil dialogUtil = new DialogUtil(this, "提示",
                1,
                new DialogUtil.OnCancleAndConfirmListener() {

                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancle() {

                    }
                });
        TextView content = new TextView(this);
        content.setText(R.string.bind_info_text);
        dialogUtil.setContent(content);
    }

    private void initInfo() {
        // A slot counts as missing while its view's drawable shares a ConstantState with
        // take_pic_icon, meaning it still shows that drawable; a decoded bitmap has a different
        // state. The slots are checked front, back, hand, and only the first missing one is
        // reported.
        Drawable drawable = getResources().getDrawable(R.drawable.take_pic_icon);
        android.graphics.drawable.Drawable.ConstantState fCs = drawable
                .getConstantState();
        if (front_iv.getDrawable().getConstantState().equals(fCs)) {
            Toast.makeText(mContext, "请先拍身份证正面和银行卡正面照片",
                    Toast.LENGTH_SHORT).show();
        } else if (back_iv.getDrawable().getConstantState().equals(fCs)) {
            Toast.makeText(mContext, "请先拍身份证背面和银行卡背面照片",
                    Toast.LENGTH_SHORT).show();
        } else if (hand_hold_iv.getDrawable().getConstantState()
                .equals(fCs)) {
            Toast.makeText(mContext, "请先手持信用卡照片",
                    Toast.LENGTH_SHORT).show();
        } else {
            // finishDialog must run first, because the upload chain writes to hint_content_tv and
            // dismisses finishDialogUtil. Only slot 0 is started here, and each success starts the
            // next.
            finishDialog();
            uploadImage(front_iv, 0, frontPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles photos returned through an activity result rather than GalleryFinal; like the
        // callback, it relies on path having been set before the photo was taken, and it ignores
        // results other than RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FRONT:
                    getBitmap(data, front_iv);
                    frontPath = path;
                    break;
                case BACK:
                    getBitmap(data, back_iv);
                    backPath = path;
                    break;
                case HAND:
                    getBitmap(data, hand_hold_iv);
                    handPath = path;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the progress dialog and keeps its text view in a field so the upload callback can
     * advance the counter from 1/3 through 3/3.
     */
    private void finishDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        hint_content_tv = (TextView) dialogView.findViewById(R.id.hint_content_tv);
        hint_content_tv.setText("正在上传图片  1/3");
        finishDialogUtil = new DialogUtil(mContext, dialogView);
    }

    /**
     * msg.what carries the slot index, which is used to store the URL and to choose the next step:
     * 0 starts back, 1 starts hand, 2 submits the form. On any failure the chain stops and the
     * progress dialog closes, though urls may keep entries from earlier slots. Returning false
     * lets the Handler's own handleMessage run as well.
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
                    // Stored before chaining, so once slot 2 succeeds postImgInfo finds all three
                    // keys.
                    urls.put(position + "", resultUrl.getUrl());
                    switch (position) {
                        case 0:
                            hint_content_tv.setText("正在上传照片  2/3");
                            uploadImage(back_iv, 1, backPath);
                            Log.e("backPath:", backPath);
                            break;
                        case 1:
                            hint_content_tv.setText("正在上传照片  3/3");
                            uploadImage(hand_hold_iv, 2, handPath);
                            Log.e("handPath:", handPath);
                            break;
                        case 2:
                            postImgInfo();
                            break;
                    }
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(mContext, message,
                            Toast.LENGTH_SHORT).show();
                    finishDialogUtil.dismiss();
                }
            });
            return false;
        }
    };
    /**
     * Created during field initialization, which binds it to the main looper the activity is
     * constructed on, so the callback above runs on the main thread.
     */
    private Handler handler = new Handler(callback);

    // 上传图片
    private void uploadImage(final ImageView front_iv, final int position, final String path) {
        // Decoding and file writing happen on this worker thread, and the request parameters are
        // handed back through handler instead of being sent here. Each slot writes its own file
        // name, image0.png to image2.png, so an earlier slot's file is not overwritten while the
        // chain runs.
        Thread thread = new Thread() {
            @Override
            public void run() {
                UploadFile params = new UploadFile();
                params.setType("image");
                File fil = FileCache.getInstance().saveBitmapToFile(
                        "/image" + position + ".png",
                        FileCache.getInstance().getImageFromLocal(path));
                params.setFile(fil);
                RequestParam param = new RequestParam(WebSite.UploadFileUrl,
                        params, mContext, 23, AppConfig.PFID);
                Message msg = new Message();
                msg.obj = param;
                msg.what = position;
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

}
