package com.br.bravotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.DefaultRetryPolicy;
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

/**
 * 新的上传身份证/信用卡界面
 *
 */
public class IDCardAndBankActivityNew extends BaseActivity implements View.OnClickListener {

    private TextView tv_card_fanmian, tv_back_is_ok, tv_handle_credit_card, tv_front_is_ok, tv_hand_iv_is_ok;

    private ImageView front_iv, back_iv, hand_hold_iv, no_credit_card_img_select, head_img_left;

    private Button tvNext;

    private Dialog dialogPic;

    private LinearLayout ll_look_prepare;

    private ImageView iv_cxz_cxk_card, iv_sfz_cxk_card, iv_sfz_hand_card, iv_sfz_xyk_card;

    private LinearLayout layout_sfz_cxk_card, layout_sfz_hand_card, layout_sfz_xyk_card;

    private TextView textView_hand_credit_card, tv_credit_card_zhengm, tv_id_card_fanm;

    private SPConfig spConfig;

    /**
     * Server-relative image paths taken from the profile's auth_file; which profile fields fill
     * card_back and cardbank_hand depends on user_type. An empty string means nothing is on file
     * for that slot, and onResume, onClick and uploadImage all branch on that.
     */
    private String card_front, card_back, cardbank_hand;

    /**
     * Slot tapped last; onClick sets exactly one of these true, and booleanPicMethod and
     * preparePicMethod choose the dialog layout and image URL from them, testing front, then back,
     * then hand.
     */
    private boolean isfront, isback, ishand;

    /**
     * Full URLs made by prefixing AppConfig.SERVER_HOST to the stored paths; they are built even
     * when a path is empty, in which case the URL is just the host.
     */
    private String frontPic, backPic, handPic;

    /**
     * isOK comes from the is_ok extra; when true the page is view-only: the next button is hidden
     * and a slot tap always opens the viewer.
     */
    private boolean isSingle, isOK;

    private TextView hint_content_tv;

    private LoginData loginData;

    private DialogUtil finishDialogUtil;

    /**
     * Local files of newly captured photos, copied from path when a capture result arrives;
     * uploadImage reads them only for slots whose stored server path is empty.
     */
    private String handPath, backPath, frontPath;

    private Context mContext;

    /**
     * Request codes for the camera, stored in CURRENT before launching; the GalleryFinal callback
     * and onActivityResult switch on them to route a result to the right slot.
     */
    private final int FRONT = 1;
    private final int BACK = 3;
    private final int HAND = 5;
    /**
     * Slot being captured; it is 0 until a slot is tapped, and 0 matches no case, so a result
     * carrying it fills no slot.
     */
    private int CURRENT = 0;
    /**
     * Path of the latest photo, set by tackpicture before the camera opens or by the GalleryFinal
     * callback; it is saved in onSaveInstanceState so a recreated activity can still read it in
     * onActivityResult.
     */
    private String path = "";
    /**
     * Type this upload is for, from the upload_user_type extra with default "1"; onResume compares
     * it with the saved profile's type to choose between the retake label and the plain
     * tap-to-shoot label.
     */
    private String upLoadType;
    /**
     * Ready flags checked by initInfo; onResume sets one for a slot that has a stored image under
     * status "1", "2" or "3", and capture results set one for the captured slot. Nothing in the
     * class sets them back to false.
     */
    private boolean frontnoNull = false, backnoNull = false, handnoNull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_and_bank_new);
        // Restores the pending photo path so a camera result that arrives after recreation still
        // finds its file.
        if (null != savedInstanceState) {
            path = savedInstanceState.getString("photopath");
        }
        spConfig = SPConfig.getInstance(IDCardAndBankActivityNew.this);
        // Starts from the saved profile's type; if the intent carries any extras, upLoadType
        // replaces it below.
        user_type = spConfig.getUserInfo().getProfile().getUser_type();
        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            this.isSingle = extra.getBoolean("is_single", false);
            this.isOK = extra.getBoolean("is_ok", false);
            upLoadType = extra.getString("upload_user_type", "1");
            // With extras present, user_type becomes the extra's value, or "1" when the
            // upload_user_type key is absent.
            user_type = upLoadType;
        }
        mContext = this;
        // initView builds the guide dialog, whose texts read user_type, so it has to run after
        // user_type is settled above.
        initView();
    }

    private void initView() {
        // 未通过类型弹窗
        dialogPic();
        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setOnClickListener(this);
        TextView head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText(getResources().getString(R.string.real_name_title));
        findViewById(R.id.tv_id_simple).setOnClickListener(this);
        TextView text_no_credit_card = (TextView) findViewById(R.id.text_no_credit_card);
        tv_card_fanmian = (TextView) findViewById(R.id.tv_card_fanmian);
        tv_front_is_ok = (TextView) findViewById(R.id.tv_front_is_ok);
        tv_back_is_ok = (TextView) findViewById(R.id.tv_back_is_ok);
        tv_hand_iv_is_ok = (TextView) findViewById(R.id.tv_hand_iv_is_ok);
        tv_handle_credit_card = (TextView) findViewById(R.id.handle_credit_card_textview);
        front_iv = (ImageView) findViewById(R.id.front_iv);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        no_credit_card_img_select = (ImageView) findViewById(R.id.no_credit_card_img_select);
        hand_hold_iv = (ImageView) findViewById(R.id.hand_hold_iv);
        tvNext = (Button) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        text_no_credit_card.setText(spConfig.getUserInfo().getGlobal().getChange_user_type().getCheck());
        front_iv.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        hand_hold_iv.setOnClickListener(this);
        // Types "1" and "3" share the credit-card labels; type "2" asks for the debit card's back
        // and a hand-held ID photo. Any other value leaves the layout's own texts.
        if (user_type.equals("1")) {// 信用卡
            tv_card_fanmian.setText("身份证反面\n信用卡正面");
            tv_handle_credit_card.setText("  手持   \n信用卡半身照");
        } else if (user_type.equals("2")) {// 储蓄卡
            tv_card_fanmian.setText("身份证反面\n储蓄卡反面");
            tv_handle_credit_card.setText("  手持   \n身份证半身照");
        } else if (user_type.equals("3")) {
            tv_card_fanmian.setText("身份证反面\n信用卡正面");
            tv_handle_credit_card.setText("  手持   \n信用卡半身照");
        }
        head_text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        head_img_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
        ChangeStyleUtil.selectStyleMethod(this, 0, new Button[]{tvNext});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is re-read on every resume, so coming back from the viewer or the camera
        // re-evaluates each slot's label and image.
        loginData = SPConfig.getInstance(this).getUserInfo();
        card_front = loginData.getProfile().getAuth_file().getCard_front();
        // Status is read from the same saved profile; "0" to "3" each produce their own labels
        // below, and any other value changes no label or flag.
        String status = spConfig.getUserInfo().getProfile().getStatus();
        if (isOK) {
            // The type picks which stored fields fill the second and hand-held slots: "1" and "3"
            // use card_back and cardbank_hand, "2" uses bank_back and card_hand, the same fields
            // postImgInfo writes.
            if (user_type.equals("1")) {
                cardbank_hand = loginData.getProfile().getAuth_file().getCardbank_hand();
                card_back = loginData.getProfile().getAuth_file().getCard_back();
            } else if (user_type.equals("2")) {
                cardbank_hand = loginData.getProfile().getAuth_file().getCard_hand();
                card_back = loginData.getProfile().getAuth_file().getBank_back();
            } else if (user_type.equals("3")) {
                cardbank_hand = loginData.getProfile().getAuth_file().getCardbank_hand();
                card_back = loginData.getProfile().getAuth_file().getCard_back();
            }
            // Example: a stored path "/up/a.png" gives frontPic = SERVER_HOST + "/up/a.png"; an
            // empty stored path leaves frontPic equal to SERVER_HOST alone.
            frontPic = AppConfig.SERVER_HOST + card_front;
            backPic = AppConfig.SERVER_HOST + card_back;
            handPic = AppConfig.SERVER_HOST + cardbank_hand;

            Img_headUtil.load_img_head(this, frontPic, front_iv);
            Img_headUtil.load_img_head(this, backPic, back_iv);
            Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
            // In view-only mode all three server images are requested up front, whether or not a
            // path is stored, and submitting is not offered.
            tvNext.setVisibility(View.GONE);
            // Status "3": an empty slot reads 未通过请重拍 (retake) only when the saved type equals
            // upLoadType, and 点击拍照 (tap to shoot) for a different type; a stored image reads 已通过
            // and counts as ready.
            if (status.equals("3")) {
                if (card_front.isEmpty()) {
                    if (spConfig.getUserInfo().getProfile().getUser_type().equals(upLoadType)) {
                        tv_front_is_ok.setText("未通过请重拍");
                    } else {
                        tv_front_is_ok.setText("点击拍照");
                    }
                } else {
                    tv_front_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, frontPic, front_iv);
                    frontnoNull = true;
                }
                if (card_back.isEmpty()) {
                    if (spConfig.getUserInfo().getProfile().getUser_type().equals(upLoadType)) {
                        tv_back_is_ok.setText("未通过请重拍");
                    } else {
                        tv_back_is_ok.setText("点击拍照");
                    }
                } else {
                    tv_back_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, backPic, back_iv);
                    backnoNull = true;
                }
                if (cardbank_hand.isEmpty()) {
                    if (spConfig.getUserInfo().getProfile().getUser_type().equals(upLoadType)) {
                        tv_hand_iv_is_ok.setText("未通过请重拍");
                    } else {
                        tv_hand_iv_is_ok.setText("点击拍照");
                    }
                } else {
                    tv_hand_iv_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
                    handnoNull = true;
                }
            } else if (status.equals("2")) {
                if (card_front.isEmpty()) {
                    tv_front_is_ok.setText("点击拍照");
                } else {
                    tv_front_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, frontPic, front_iv);
                    frontnoNull = true;
                }
                if (card_back.isEmpty()) {
                    tv_back_is_ok.setText("点击拍照");
                } else {
                    tv_back_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, backPic, back_iv);
                    backnoNull = true;
                }
                if (cardbank_hand.isEmpty()) {
                    tv_hand_iv_is_ok.setText("点击拍照");
                } else {
                    tv_hand_iv_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
                    handnoNull = true;
                }
            } else if (status.equals("1")) {
                if (card_front.isEmpty()) {
                    tv_front_is_ok.setText("点击拍照");
                } else {
                    tv_front_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, frontPic, front_iv);
                    frontnoNull = true;
                }
                if (card_back.isEmpty()) {
                    tv_back_is_ok.setText("点击拍照");
                } else {
                    tv_back_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, backPic, back_iv);
                    backnoNull = true;
                }
                if (cardbank_hand.isEmpty()) {
                    tv_hand_iv_is_ok.setText("点击拍照");
                } else {
                    tv_hand_iv_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
                    handnoNull = true;
                }
            } else if (status.equals("0")) {
                if (card_front.isEmpty()) {
                    tv_front_is_ok.setText("点击拍照");
                } else {
                    tv_front_is_ok.setText("待审核");
                    Img_headUtil.load_img_head(this, frontPic, front_iv);
                }
                if (card_back.isEmpty()) {
                    tv_back_is_ok.setText("点击拍照");
                } else {
                    tv_back_is_ok.setText("待审核");
                    Img_headUtil.load_img_head(this, backPic, back_iv);
                }
                if (cardbank_hand.isEmpty()) {
                    tv_hand_iv_is_ok.setText("点击拍照");
                } else {
                    tv_hand_iv_is_ok.setText("待审核");
                    Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
                }
            }
        } else {
            // Editable mode: the same field choice and status labels as above, but images load
            // only for slots with a stored path, and the next button stays visible.
            if (user_type.equals("1")) {// 信用卡
                cardbank_hand = loginData.getProfile().getAuth_file().getCardbank_hand();
                card_back = loginData.getProfile().getAuth_file().getCard_back();
            } else if (user_type.equals("2")) {// 储蓄卡
                cardbank_hand = loginData.getProfile().getAuth_file().getCard_hand();
                card_back = loginData.getProfile().getAuth_file().getBank_back();
            } else if (user_type.equals("3")) {
                cardbank_hand = loginData.getProfile().getAuth_file().getCardbank_hand();
                card_back = loginData.getProfile().getAuth_file().getCard_back();
            }
            frontPic = AppConfig.SERVER_HOST + card_front;
            backPic = AppConfig.SERVER_HOST + card_back;
            handPic = AppConfig.SERVER_HOST + cardbank_hand;
            if (status.equals("3")) {
                if (card_front.isEmpty()) {
                    if (spConfig.getUserInfo().getProfile().getUser_type().equals(upLoadType)) {
                        tv_front_is_ok.setText("未通过请重拍");
                    } else {
                        tv_front_is_ok.setText("点击拍照");
                    }
                } else {
                    tv_front_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, frontPic, front_iv);
                    frontnoNull = true;
                }
                if (card_back.isEmpty()) {
                    if (spConfig.getUserInfo().getProfile().getUser_type().equals(upLoadType)) {
                        tv_back_is_ok.setText("未通过请重拍");
                    } else {
                        tv_back_is_ok.setText("点击拍照");
                    }
                } else {
                    tv_back_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, backPic, back_iv);
                    backnoNull = true;
                }
                if (cardbank_hand.isEmpty()) {
                    if (spConfig.getUserInfo().getProfile().getUser_type().equals(upLoadType)) {
                        tv_hand_iv_is_ok.setText("未通过请重拍");
                    } else {
                        tv_hand_iv_is_ok.setText("点击拍照");
                    }
                } else {
                    tv_hand_iv_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
                    handnoNull = true;
                }
            } else if (status.equals("2")) {
                if (card_front.isEmpty()) {
                    tv_front_is_ok.setText("点击拍照");
                } else {
                    tv_front_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, frontPic, front_iv);
                    frontnoNull = true;
                }
                if (card_back.isEmpty()) {
                    tv_back_is_ok.setText("点击拍照");
                } else {
                    tv_back_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, backPic, back_iv);
                    backnoNull = true;
                }
                if (cardbank_hand.isEmpty()) {
                    tv_hand_iv_is_ok.setText("点击拍照");
                } else {
                    tv_hand_iv_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
                    handnoNull = true;
                }
            } else if (status.equals("1")) {
                // Under status "1", an empty slot shows as needing a photo.
                if (card_front.isEmpty()) {
                    tv_front_is_ok.setText("点击拍照");
                } else {
                    tv_front_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, frontPic, front_iv);
                    frontnoNull = true;
                }
                if ((card_back.isEmpty() || card_back.equals(""))) {
                    tv_back_is_ok.setText("点击拍照");
                } else {
                    tv_back_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, backPic, back_iv);
                    backnoNull = true;
                }
                if (cardbank_hand.isEmpty()) {
                    tv_hand_iv_is_ok.setText("点击拍照");
                } else {
                    tv_hand_iv_is_ok.setText("已通过");
                    Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
                    handnoNull = true;
                }
            } else if (status.equals("0")) {
                if (card_front.isEmpty()) {
                    tv_front_is_ok.setText("点击拍照");
                } else {
                    tv_front_is_ok.setText("待审核");
                    Img_headUtil.load_img_head(this, frontPic, front_iv);
                }
                if (card_back.isEmpty()) {
                    tv_back_is_ok.setText("点击拍照");
                } else {
                    tv_back_is_ok.setText("待审核");
                    Img_headUtil.load_img_head(this, backPic, back_iv);
                }
                if (cardbank_hand.isEmpty()) {
                    tv_hand_iv_is_ok.setText("点击拍照");
                } else {
                    tv_hand_iv_is_ok.setText("待审核");
                    Img_headUtil.load_img_head(this, handPic, hand_hold_iv);
                }
            }
        }
    }

    /**
     * 未通过类型弹窗
     */
    private void dialogPic() {
        // Built once in initView and reused; onClick only switches which example layout inside it
        // is visible before showing it.
        dialogPic = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialogPic.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.getimage_pic, null);
        LinearLayout ll_i_know = (LinearLayout) view.findViewById(R.id.ll_i_know);
        layout_sfz_hand_card = (LinearLayout) view.findViewById(R.id.layout_sfz_hand_card);
        textView_hand_credit_card = (TextView) view.findViewById(R.id.tv_hand_credit_card);
        tv_credit_card_zhengm = (TextView) view.findViewById(R.id.tv_credit_card_zhengm);
        tv_id_card_fanm = (TextView) view.findViewById(R.id.tv_id_card_fanm);
        iv_cxz_cxk_card = (ImageView) view.findViewById(R.id.iv_cxz_cxk_card);
        iv_sfz_hand_card = (ImageView) view.findViewById(R.id.iv_sfz_hand_card);
        // Texts and sample images for the second-card and hand-held examples follow user_type as
        // initView does; "3" matches "1", and the front example stays as inflated.
        if (user_type.equals("1")) {// 信用卡
            tv_credit_card_zhengm.setText("本人信用卡正面");
            textView_hand_credit_card.setText("手持信用卡半身照");
            iv_cxz_cxk_card.setImageResource(R.drawable.cxz_cxk);
            iv_sfz_hand_card.setImageResource(R.drawable.cxk_xyk_hand);
        } else if (user_type.equals("2")) {// 储蓄卡
            tv_credit_card_zhengm.setText("本人储蓄卡反面");
            textView_hand_credit_card.setText("手持身份证半身照");
            iv_cxz_cxk_card.setImageResource(R.drawable.yhk_cxk_fm);
            iv_sfz_hand_card.setImageResource(R.drawable.sfz_hand);
        } else if (user_type.equals("3")) {
            tv_credit_card_zhengm.setText("本人信用卡正面");
            textView_hand_credit_card.setText("手持信用卡半身照");
            iv_cxz_cxk_card.setImageResource(R.drawable.cxz_cxk);
            iv_sfz_hand_card.setImageResource(R.drawable.cxk_xyk_hand);
        }
        layout_sfz_xyk_card = (LinearLayout) view.findViewById(R.id.layout_sfz_xyk_card);// 信用卡
        layout_sfz_cxk_card = (LinearLayout) view.findViewById(R.id.layout_sfz_cxk_card);// 储蓄卡
        // All three selection flags are still false at this point, so this call changes no
        // visibility; the inflated defaults stand until the first tap.
        booleanPicMethod();
        ll_i_know.setOnClickListener(this);
        window.setContentView(view);
        // A transparent window background with wrap-content size lets the inflated layout draw as
        // a centred floating panel.
        Drawable dw = getResources().getDrawable(R.color.transparent);
        window.setBackgroundDrawable(dw);
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Shows exactly one example layout for the tapped slot, testing front first, then back, then
     * hand; with no flag set nothing changes.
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
     * 返回图片
     */
    private void getBitmap(Intent data, ImageView view) {
        // Decodes the photo at the path field with PictureUtil.getSmallBitmap; a null bitmap
        // leaves the slot's current image untouched.
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (null != bitmap) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * 返回图片
     */
    private void getBitmap(ImageView view) {
        // Same decoding as the other overload, used by the GalleryFinal callback, which sets path
        // just before calling it.
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (null != bitmap) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * 拍照方法
     */
    private void tackpicture() {
        // TakePhotoUtil returns the target file path, kept in path so onActivityResult can read
        // the photo; CURRENT is passed as the request code, so a slot must be chosen first.
        path = TakePhotoUtil.TakePhoto(this, CURRENT);
        dialogPic.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.front_iv:
                isfront = true;
                isback = false;
                ishand = false;
                booleanPicMethod();
                if (!isOK) {
                    if (card_front.equals("")) {
                        dialogPic.show();
                    } else {
                        preparePicMethod();
                    }
                } else {
                    preparePicMethod();
                }
                CURRENT = FRONT;
                break;
            case R.id.hand_hold_iv:
                isfront = false;
                isback = false;
                ishand = true;
                booleanPicMethod();
                if (!isOK) {
                    if (cardbank_hand.equals("")) {
                        dialogPic.show();
                    } else {
                        preparePicMethod();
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
                    if (card_back.equals("")) {
                        dialogPic.show();
                    } else {
                        preparePicMethod();
                    }
                } else {
                    preparePicMethod();
                }
                CURRENT = BACK;
                break;
            // Opens the sample page, passing the launcher icon's resource id in the bundle under
            // "id".
            case R.id.tv_id_simple:// 样例
                Bundle bundle = new Bundle();
                bundle.putInt("id", R.drawable.ic_launcher);
                startIntentPost(this, Demo_activity.class, bundle);
                break;
            // Validates the three slots and, when all are ready, starts the upload chain.
            case R.id.tv_next:
                initInfo();
                break;
            case R.id.tv_look_prepare:
                preparePicMethod();
                dialogPic.dismiss();
                break;
            case R.id.ll_i_know:
                // CURRENT doubles as the GalleryFinal request code, so the callback's switch sends
                // the photo to the front, back or hand slot.
                GalleryFinal.openCamera(CURRENT,mOnHanlderResultCallback);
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
     * Opens PhotoViewActivity on the selected slot; isnet mirrors isOK, and the URL passed is
     * always one of the server URLs built in onResume.
     */
    private void preparePicMethod() {
            Intent intent = new Intent(this, PhotoViewActivity.class);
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
                intent.putExtra("imgurl", frontPic);
            } else if (isback) {
                intent.putExtra("imgurl", backPic);
            } else if (ishand) {
                intent.putExtra("imgurl", handPic);
            }
        }
        startActivity(intent);
    }

    // 提交照片信息
    private void postImgInfo() {
        // Reached only from the handler after the third upload succeeds; each call creates its own
        // Volley queue.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(IDCardAndBankActivityNew.this);
        map.put("type", "2");
        // Keys "0", "1" and "2" are all present here, because position 2 is uploaded only after 0
        // and 1 have stored their URLs.
        String value = urls.get("0");
        Log.e("上传value", value);
        map.put("card_front", value);

        String value2 = urls.get("1");
        Log.e("上传value2", value2);

        String value3 = urls.get("2");
        Log.e("上传value3", value3);

        // The second and third paths go under type-specific form fields: card_back and
        // cardbank_hand for "1" and "3", bank_back and card_hand for "2".
        if (user_type.equals("1")) {
            map.put("card_back", value2);
            map.put("cardbank_hand", value3);// 手持信用卡照片
        } else if (user_type.equals("2")) {
            map.put("bank_back", value2);
            map.put("card_hand", value3);// 手持照片
        } else if (user_type.equals("3")) {
            map.put("card_back", value2);
            map.put("cardbank_hand", value3);// 手持照片
        }
        map.put("user_type", user_type);

        // Builds a query-like string for the log only. Example: "{a=1, b=2}" loses its last brace,
        // commas become "&", spaces vanish and "{" becomes "&", giving "&a=1&b=2".
        String valuestr = map.toString().substring(0, map.toString().length() - 1).replaceAll(",", "&")
                .replaceAll(" ", "").replace("{", "&").trim();

        Log.e("url_bug:", WebSite.IMPROVE_INFORMATION + valuestr);
        Log.e("url:", urls.get("2"));

        // The request carries the map and parses the reply as LoginInfo; both listeners dismiss
        // the progress dialog opened by initInfo.
        GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(Request.Method.POST,
                WebSite.IMPROVE_INFORMATION, LoginInfo.class, new Response.Listener<LoginInfo>() {

            @Override
            public void onResponse(LoginInfo result) {
                finishDialogUtil.dismiss();
                // On code 10000 the returned profile is patched before saving: type "2" is kept
                // when uploading as "2", and status becomes "0" so onResume then shows the
                // awaiting-review labels.
                if (result.getResult().getCode() == 10000) {
                    Toast.makeText(mContext, "照片信息提交成功", Toast.LENGTH_SHORT).show();
                    Log.e("提交照片保存的信息：", result.getData().toString());
                    if (user_type.equals("2")) {
                        result.getData().getProfile().setUser_type("2");
                    }
                    result.getData().getProfile().setStatus("0");
                    spConfig.saveUserInfo(result.getData());
                    ShowDialog();
                } else {
                    Toast.makeText(mContext, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                finishDialogUtil.dismiss();
                Toast.makeText(mContext, "照片信息提交失败", Toast.LENGTH_SHORT).show();
            }
        }, map);

        // 设置超时
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The retry policy above gives a 10000 ms timeout, one retry and backoff multiplier 1.0,
        // so Volley lets the retry wait up to 20000 ms.
        queue.add(request);
    }

    /**
     * Shows the completion notice with the bind_info_text message; confirm finishes the activity,
     * cancel leaves the user on it.
     */
    void ShowDialog() {
        DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {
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

    /**
     * 照片信息提交
     */
    private void initInfo() {
        getResources().getDrawable(R.drawable.take_pic_icon).getConstantState();
        front_iv.getDrawable().getConstantState();
        // Slots are checked in the order front, back, hand, and only the first one not ready gets
        // a toast, so the user fixes them one at a time.
        if (!frontnoNull) {
            Toast.makeText(mContext, "请先拍身份证正面和储蓄卡正面照片", Toast.LENGTH_SHORT).show();
        } else {
            back_iv.getDrawable().getConstantState();
            if (!backnoNull) {
                if (user_type.equals("1")) {// 信用卡
                    Toast.makeText(mContext, "请先拍身份证背面和信用卡正面照片", Toast.LENGTH_SHORT).show();
                } else if (user_type.equals("3")) {
                    Toast.makeText(mContext, "请先拍身份证背面和信用卡正面照片", Toast.LENGTH_SHORT).show();
                } else if (user_type.equals("2")) {
                    Toast.makeText(mContext, "请先拍身份证背面和储蓄卡背面照片", Toast.LENGTH_SHORT).show();
                }
            } else {
                hand_hold_iv.getDrawable().getConstantState();
                if (!handnoNull) {
                    if (user_type.equals("1")) {// 信用卡
                        Toast.makeText(mContext, "请先拍手持信用卡照片", Toast.LENGTH_SHORT).show();
                    } else if (user_type.equals("3")) {
                        Toast.makeText(mContext, "请先拍手持信用卡照片", Toast.LENGTH_SHORT).show();
                    } else if (user_type.equals("2")) {
                        Toast.makeText(mContext, "请先拍手持身份证照片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The progress dialog must exist before the first upload, because the handler
                    // callback updates hint_content_tv and the failure and submit listeners
                    // dismiss finishDialogUtil.
                    finishDialog();
                    uploadImage(front_iv, 0, frontPath);
                }
            }
        }
    }

    /**
     * Type code driving labels, form fields and prompts; "1" until onCreate replaces it with the
     * saved type or the extra.
     */
    private String user_type = "1";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles photos from TakePhotoUtil's camera launch; the request code is a CURRENT value
        // and the image is read from the path field.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FRONT:
                    getBitmap(data, front_iv);
                    // Records the local file for uploadImage and marks the slot ready.
                    frontPath = path;
                    frontnoNull = true;
                    break;
                case BACK:
                    getBitmap(data, back_iv);
                    backPath = path;
                    backnoNull = true;
                    break;
                case HAND:
                    getBitmap(data, hand_hold_iv);
                    handPath = path;
                    handnoNull = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the pending photo path across recreation, for example when the system destroys the
        // activity while the camera app is in front.
        outState.putString("photopath", path);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates the progress dialog starting at "1/3"; the fields keep its text view and DialogUtil
     * so the upload callbacks can update and dismiss it.
     */
    private void finishDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        hint_content_tv = (TextView) view.findViewById(R.id.hint_content_tv);
        hint_content_tv.setText("正在上传图片  1/3");
        finishDialogUtil = new DialogUtil(mContext, view);
    }

    /**
     * Server paths returned by each upload, keyed by position as a string: "0" front, "1" second
     * card, "2" hand-held.
     */
    private HashMap<String, String> urls = new HashMap<String, String>();

    /**
     * Prepares the file on a new thread and posts the request to the handler, with position in
     * msg.what. The path parameter shadows the path field, so the slot's own saved capture path is
     * used.
     */
    private void uploadImage(final ImageView iv, final int position, final String path) {
        new Thread() {
            public void run() {
                UploadFile params = new UploadFile();
                params.setType("image");
                File file;
                Bitmap image;
                switch (position) {
                    case 0:
                        // A slot with no stored server path uploads its captured local file; one
                        // with a stored path re-encodes the bitmap now shown in its ImageView,
                        // which must be a BitmapDrawable. Both write /image<position>.png, for
                        // example /image1.png for the second card.
                        if (card_front.isEmpty()) {
                            Bitmap bitmap = FileCache.getInstance().getImageFromLocal(path);
                            file = FileCache.getInstance().saveBitmapToFile("/image" + position + ".png", bitmap);
                        } else {
                            image = ((BitmapDrawable) front_iv.getDrawable()).getBitmap();
                            file = FileCache.getInstance().saveBitmapToFile("/image" + position + ".png", image);
                        }
                        params.setFile(file);
                        break;
                    case 1:
                        if (card_back.isEmpty()) {
                            Bitmap bitmap = FileCache.getInstance().getImageFromLocal(path);
                            file = FileCache.getInstance().saveBitmapToFile("/image" + position + ".png", bitmap);
                        } else {
                            image = ((BitmapDrawable) back_iv.getDrawable()).getBitmap();
                            file = FileCache.getInstance().saveBitmapToFile("/image" + position + ".png", image);
                        }
                        params.setFile(file);
                        break;
                    case 2:
                        if (cardbank_hand.isEmpty()) {
                            Bitmap bitmap = FileCache.getInstance().getImageFromLocal(path);
                            file = FileCache.getInstance().saveBitmapToFile("/image" + position + ".png", bitmap);
                        } else {
                            image = ((BitmapDrawable) hand_hold_iv.getDrawable()).getBitmap();
                            file = FileCache.getInstance().saveBitmapToFile("/image" + position + ".png", image);
                        }
                        params.setFile(file);
                        break;
                    default:
                        break;
                }
                RequestParam param = new RequestParam(WebSite.UploadFileUrl, params, mContext, 23,
                        AppConfig.PFID);
                // The file work is done; the message carries the prepared request and its position
                // back to the handler's thread.
                Message msg = new Message();
                msg.obj = param;
                msg.what = position;
                // The handler was created during activity construction on the main thread, so
                // handleMessage and the progress text updates it makes run there.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sends one upload; on success it stores the URL and moves on: 0 to 1, 1 to 2, then 2 to
     * postImgInfo. A failure toasts, dismisses the progress dialog and ends the chain, with
     * earlier URLs left in urls.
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
                    // Example: after position 1 succeeds, urls holds "0" and "1", and the second
                    // card's server path is under "1".
                    urls.put(position + "", resultUrl.getUrl());
                    switch (position) {
                        case 0:
                            hint_content_tv.setText("正在上传照片  2/3");
                            uploadImage(back_iv, 1, backPath);
                            break;
                        case 1:
                            hint_content_tv.setText("正在上传照片  3/3");
                            uploadImage(hand_hold_iv, 2, handPath);
                            break;
                        case 2:
                            postImgInfo();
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
            // Returning false lets Handler.handleMessage run as well; a plain Handler's version
            // does nothing.
            return false;
        }
    };

    /**
     * Built with the callback above during field initialization, before any uploadImage call can
     * post to it.
     */
    private Handler handler = new Handler(callback);

    /**
     * 回调接口
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            Log.e("1111","111");
            if (resultList != null) {
                // path is replaced before the switch, so even a request code that matches no slot
                // overwrites the pending path.
                path = resultList.get(0).getPhotoPath();
                switch (reqeustCode) {
                    case FRONT:
                        getBitmap(front_iv);
                        // Same bookkeeping as onActivityResult: keep the local path for
                        // uploadImage and mark the slot ready.
                        frontPath = path;
                        frontnoNull = true;
                        break;
                    case BACK:
                        getBitmap(back_iv);
                        backPath = path;
                        backnoNull = true;
                        break;
                    case HAND:
                        getBitmap(hand_hold_iv);
                        handPath = path;
                        handnoNull = true;
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Logs and toasts the library's error message; no slot, path or flag changes.
            Log.e("1111",errorMsg);
            Toast.makeText(IDCardAndBankActivityNew.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
}
