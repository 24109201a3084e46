/*
 * Shows the signed-in user's profile screen. onResume reads the stored LoginData from SPConfig and
 * fills in the status, name, level, head image and counts, while onRestart relabels the status or
 * shows guest text when no user is stored. Clicks on the menu rows go through one onClick switch
 * that gates most targets on a stored user and otherwise offers a login dialog. getQrcodeUrl posts
 * to the server, writes the returned merchant status back into the stored user through
 * changeMerStatus and then redraws the merchant labels. A scroll listener, attached only after the
 * top block is laid out, fades the title bar's background from transparent to opaque across that
 * block's height.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.GetUserSconCode;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.ImgAsync_List;
import com.br.bravotec.view.ObservableScrollView;
import com.br.bravotec.view.RoundImageView;

import java.util.Map;

/**
 * @ClassName 我的-
 */
public class My_AboutActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    private TextView text_v, text_state, text_tel, text_leve, text_id;
    private TextView me_apply_mycommercial_code;
    private TextView me_apply_mycommercial_code_new;
    private RoundImageView me_img_head;
    private SPConfig spConfig;
    /**
     * Merchant status code ("0" to "4") cached from the stored profile in onResume and
     * reflashMerStatus; the merchant-code click branch routes on it, with "4" opening the scan
     * screen.
     */
    private String mer_status;
    private String if_up_mer;
    private TextView tv_cridit_card_num, tv_recommon_name, tv_mycommercial, tv_ranking_num;
    private View layoutHead;
    private LinearLayout layout_about_me_top;
    private ObservableScrollView scrollView;
    /**
     * Measured height of layout_about_me_top in pixels, used as the scroll distance over which the
     * title bar reaches full opacity; it stays 0 until the first global layout pass fills it in.
     */
    private int height;
    private RelativeLayout head_top_bg;
    /**
     * Profile status string ("-1", "0", "1", "2" or "3"), cached by setUserData and onRestart; the
     * click handlers compare against it without reloading the profile.
     */
    private String state;
    /**
     * Non-cancelable progress dialog shown around the version check in onClick.
     */
    private ProgressDialog pbDialog;
    private LinearLayout my_commercial_code_rl;
    private TextView tv_mycommercial_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // spConfig must be created before initView and onResume, because both read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_new);
        pbDialog = new ProgressDialog(My_AboutActivity.this);
        pbDialog.setMessage("正在检查更新,请稍候...");
        pbDialog.setCancelable(false);
        spConfig = SPConfig.getInstance(My_AboutActivity.this);
        initView();
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null stored user means nobody is logged in; this method then leaves every label as it
        // is.
        if (spConfig.getUserInfo() != null) {
            // setUserData sets the head image from the level first; load_img_head below then
            // replaces it with the downloaded picture or default_img, so the level image stays
            // only until this call finishes.
            setUserData();
            mer_status = spConfig.getUserInfo().getProfile().getMerchant().getMer_status();
            spConfig.getUserInfo().getProfile().getImg_url();
            User_profile beanProfile = spConfig.getUserInfo().getProfile();
            String head_img = beanProfile.getHeadpic();
            String headPath = head_img;
            load_img_head(this, headPath, me_img_head);
            // Card count, merchant count and rank come straight from the stored profile, each with
            // a unit or wrapper text; no server call refreshes them here.
            tv_cridit_card_num.setText(spConfig.getUserInfo().getProfile().getBank_num() + "张");
            tv_mycommercial.setText(spConfig.getUserInfo().getProfile().getCount() + "个");
            tv_ranking_num.setText("第" + spConfig.getUserInfo().getProfile().getRank() + "名");
            tv_recommon_name.setText("推荐人:" + spConfig.getUserInfo().getProfile().getRecommend_name() + "  " + spConfig.getUserInfo().getProfile().getRecommend_mobile());

        }

    }

    /**
     * Asks the server for the scan code only while the stored merchant status is neither "4" nor
     * "0"; those two values fall into empty branches and make no request.
     */
    private void checkMerStatus() {
        if (spConfig.getUserInfo().getProfile().getMerchant().getMer_status().equals("4")) {

        } else if (spConfig.getUserInfo().getProfile().getMerchant().getMer_status().equals("0")) {

        } else {
            getQrcodeUrl();
        }

    }

    /**
     * Read-modify-write on the stored LoginData: the status is changed in the loaded object and
     * saveUserInfo persists it, so later getUserInfo calls and reflashMerStatus see the new value.
     */
    private void changeMerStatus(String str) {
        LoginData userInfo = spConfig.getUserInfo();
        userInfo.getProfile().getMerchant().setMer_status(str);
        spConfig.saveUserInfo(userInfo);
    }

    /**
     * Builds a new Volley queue for each call and posts the common parameters from GetMap to the
     * scan-code endpoint; the response is parsed into GetUserSconCode by GsonRequest.
     */
    private void getQrcodeUrl() {
        RequestQueue mQueue = Volley.newRequestQueue(My_AboutActivity.this);
        Map<String, String> map = GetMap.getMap(My_AboutActivity.this);
        GsonRequest<GetUserSconCode> MyGson = new GsonRequest<GetUserSconCode>(Request.Method.POST,
                WebSite.Get_User_Scan_Code, GetUserSconCode.class,
                new Response.Listener<GetUserSconCode>() {

                    @Override
                    public void onResponse(GetUserSconCode response) {

                        // Result code 10000 marks success; other codes reach the message check
                        // below.
                        if (response.getResult().getCode() == 10000) {
                            String url = response.getData().getShort_url();

                            // Only the codes "0" to "4" are copied into the stored profile; any
                            // other value leaves the stored status as it was before
                            // reflashMerStatus reads it.
                            if (response.getData().getMer_status().equals("4")) {
                                changeMerStatus("4");
                            } else if (response.getData().getMer_status().equals("3")) {
                                changeMerStatus("3");
                            } else if (response.getData().getMer_status().equals("2")) {
                                changeMerStatus("2");
                            } else if (response.getData().getMer_status().equals("1")) {
                                changeMerStatus("1");
                            } else if (response.getData().getMer_status().equals("0")) {
                                changeMerStatus("0");


                            }
                            reflashMerStatus(tv_mycommercial_code);
                        } else if (response.getResult().getMsg().contains("登录失效")) {
                            spConfig.clearUserInfo();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures only show the error text as a toast; the stored status
                // is not touched.
                BaseActivity.ShowToast(My_AboutActivity.this, error.toString());

            }
        }, map);
        mQueue.add(MyGson);
    }

    void initView() {
        text_state = (TextView) findViewById(R.id.tv_isperfect);
        text_tel = (TextView) findViewById(R.id.me_text_tel);
        me_img_head = (RoundImageView) findViewById(R.id.me_img_head);
        text_id = (TextView) findViewById(R.id.tv_id);
        text_leve = (TextView) findViewById(R.id.me_text_leve);

        tv_cridit_card_num = (TextView) findViewById(R.id.tv_cridit_card_num);
        tv_recommon_name = (TextView) findViewById(R.id.tv_recommon_name);
        tv_mycommercial = (TextView) findViewById(R.id.tv_mycommercial);
        tv_ranking_num = (TextView) findViewById(R.id.tv_ranking_num);

        text_v = (TextView) findViewById(R.id.me_text_v_code);

        // The version label is "V" plus the "versionname" entry of the stored version map; the
        // cast assumes that entry holds a String.
        text_v.setText("V"
                + (String) SPConfig.getInstance(this).getVersionNameInfo().get(
                "versionname"));
        //设置标题栏
        ((TextView) findViewById(R.id.head_text_middle)).setText("我的");
		/* 退出登录 */
        Button btnExit = (Button) findViewById(R.id.my_text_logout);
        btnExit.setOnClickListener(this);

		/* 隐藏右上角按钮 */
        findViewById(R.id.head_img_right).setVisibility(View.GONE);
        findViewById(R.id.head_img_right).setOnClickListener(this);
        ImageView view = (ImageView) findViewById(R.id.mycommercial_num_icon);

		/* 头像点击方法 */
        ImageView me_img_head = (ImageView) findViewById(R.id.me_img_head);
        me_img_head.setOnClickListener(this);

        text_tel.setOnClickListener(this);
        findViewById(R.id.my_collection_rl).setOnClickListener(this);
        findViewById(R.id.my_commercial_rl).setOnClickListener(this);
        findViewById(R.id.activity_my_my_qr_code).setOnClickListener(this);
        findViewById(R.id.my_feedback_rl).setOnClickListener(this);
        findViewById(R.id.my_about_rl).setOnClickListener(this);
        findViewById(R.id.my_version_rl).setOnClickListener(this);
        findViewById(R.id.my_explain_rl).setOnClickListener(this);
        findViewById(R.id.activity_my_card).setOnClickListener(this);
        findViewById(R.id.activity_my_ranking).setOnClickListener(this);
        findViewById(R.id.business_cooperation_layout).setOnClickListener(this);
        findViewById(R.id.my_qq_serviec_rl).setOnClickListener(this);
        findViewById(R.id.my_change_bank_card).setOnClickListener(this);
        findViewById(R.id.layout_tuijian).setOnClickListener(this);

        layoutHead = findViewById(R.id.head);
        // The header starts with the blue color at alpha 0, i.e. fully transparent;
        // onScrollChanged raises the alpha as the page scrolls.
        layoutHead.setBackgroundColor(getResources().getColor(R.color.about_me_head_blue));
        layoutHead.getBackground().setAlpha(0);
        layout_about_me_top = (LinearLayout) findViewById(R.id.layout_about_me_top);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        ViewTreeObserver vto = layout_about_me_top.getViewTreeObserver();
        // Height is unknown until layout, so the listener waits for the first global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this body run only once, even though layout
                // passes repeat.
                layout_about_me_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = layout_about_me_top.getHeight();
                final int width = layout_about_me_top.getWidth();
                // The scroll listener is attached only after height is set, so onScrollChanged
                // never divides by the unmeasured height of 0.
                scrollView.setScrollViewListener(My_AboutActivity.this);


            }
        });
        head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);


    }


    /**
     * 加载头像，没有图片时显示默认头像
     */
    private void load_img_head(Context context, String img_head_url,
                               final RoundImageView img) {

        // With a null URL no load starts, so the default image is shown.
        Bitmap mBitmap_head = null;
        if (img_head_url != null) {
            ImgAsync_List mImgAsync_List = new ImgAsync_List();
            // A non-null bitmap returned here is shown at once; on a null return the default image
            // is shown, and this callback can replace it later when it receives a non-null bitmap.
            mBitmap_head = mImgAsync_List.loadDrawable(context, img_head_url,
                    new ImgAsync_List.ImageCallback_LW() {

                        @Override
                        public void imageLoaded(Bitmap imageDrawable,
                                                String imageUrl) {
                            if (imageDrawable != null) {
                                img.setImageBitmap(imageDrawable);
                            }

                        }
                    }, null);
        }

        if (mBitmap_head != null) {
            img.setImageBitmap(mBitmap_head);
        } else {
            img.setImageResource(R.drawable.default_img);
        }
    }

    /**
     * Also publishes the status and the two status_data flags to static AppConfig fields, where
     * code outside this activity can read them.
     */
    private void setUserData() {
        state = spConfig.getUserInfo().getProfile()
                .getStatus();
        AppConfig.state = state;
        AppConfig.state_info = spConfig.getUserInfo().getProfile().getStatus_data().getInfo();
        AppConfig.state_img = spConfig.getUserInfo().getProfile().getStatus_data().getImg();
        // Maps the status code to a label: "2" and "3" get the same label and "1" clears it; any
        // other code leaves the previous text.
        if (state.equals("0")) {
            text_state.setText("待审核 ");

        } else if (state.equals("1")) {
            text_state.setText("");

        } else if (state.equals("2")) {
            text_state.setText("未完善");

        } else if (state.equals("-1")) {
            text_state.setText("冻结");
        } else if (state.equals("3")) {
            text_state.setText("未完善");
        }

        // An empty nickname falls back to the real name; either one is followed by two spaces and
        // the mobile number.
        if (spConfig.getUserInfo().getProfile().getNickname().equals("")) {
            text_tel.setText(spConfig.getUserInfo().getProfile()
                    .getName()
                    + "  "
                    + spConfig.getUserInfo().getProfile().getMobile());
        } else {
            text_tel.setText(spConfig.getUserInfo().getProfile()
                    .getNickname()
                    + "  "
                    + spConfig.getUserInfo().getProfile().getMobile());
        }

        String nameLv = spConfig.getUserInfo().getProfile().getLevel()
                .getLevel();
        String lvName = spConfig.getUserInfo().getProfile().getLevel()
                .getName();
        // Trial users (taste_status "1") whose status is still "2" see a trial label instead of
        // the level name.
        if (spConfig.getUserInfo().getProfile().getTaste_status().equals("1") && state.equals("2")) {
            text_leve.setText("等级： " + "体验"
                    + "用户");
        } else {
            text_leve.setText("等级： " + lvName);
        }

        // Level "1" to "3" each pick their own head image; "4", "5", "6" and every other value use
        // dl_head.
        if (nameLv.toString().equals("1")) {
            me_img_head.setImageResource(R.drawable.yg_head);
        } else if (nameLv.toString().equals("2")) {
            me_img_head.setImageResource(R.drawable.dz_head);
        } else if (nameLv.toString().equals("3")) {
            me_img_head.setImageResource(R.drawable.lb_head);
        } else if (nameLv.toString().equals("4")) {
            me_img_head.setImageResource(R.drawable.dl_head);
        } else if (nameLv.toString().equals("5")) {
            me_img_head.setImageResource(R.drawable.dl_head);
        } else if (nameLv.toString().equals("6")) {
            me_img_head.setImageResource(R.drawable.dl_head);
        } else {
            me_img_head.setImageResource(R.drawable.dl_head);
        }
    }

    /**
     * Redraws the merchant-code row from the stored status: "0" to "3" keep the apply text, "1" to
     * "3" also show a status badge, and "4" switches to the owned-code text and hides both the
     * badge and the second label.
     */
    private void reflashMerStatus(TextView tv_mycommercial_code) {
        mer_status = spConfig.getUserInfo().getProfile().getMerchant().getMer_status();

        if (mer_status.equals("0")) {
            tv_mycommercial_code.setVisibility(View.GONE);
            me_apply_mycommercial_code.setText("申请商户一码付");

        } else if (mer_status.equals("1")) {
            tv_mycommercial_code.setVisibility(View.VISIBLE);
            me_apply_mycommercial_code.setText("申请商户一码付");
            tv_mycommercial_code.setText("待审核");

        } else if (mer_status.equals("2")) {
            tv_mycommercial_code.setVisibility(View.VISIBLE);
            me_apply_mycommercial_code.setText("申请商户一码付");
            tv_mycommercial_code.setText("待绑定");
        } else if (mer_status.equals("3")) {
            tv_mycommercial_code.setVisibility(View.VISIBLE);
            me_apply_mycommercial_code.setText("申请商户一码付");
            tv_mycommercial_code.setText("审核不通过");
        } else if (mer_status.equals("4")) {

            me_apply_mycommercial_code.setText("我的商户一码付");
            me_apply_mycommercial_code_new.setVisibility(View.GONE);
            tv_mycommercial_code.setVisibility(View.GONE);

        }
    }

    /**
     * 判断登录
     */
    private boolean isLoginedMethod() {
        // Logged in means only that a LoginData object is stored; the session itself is not
        // checked.
        if (spConfig.getUserInfo() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.me_img_head:
                if (isLoginedMethod()) {

                    // Passes is_ok true when the profile has an image URL and false when it is
                    // empty, so the settings screen knows whether a picture already exists.
                    if (!spConfig.getUserInfo().getProfile().getImg_url().isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_ok", true);
                        startIntentPost(this, SettingPersonalActivity.class,
                                bundle);
                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_ok", false);
                        startIntentPost(this, SettingPersonalActivity.class,
                                bundle);
                    }

                } else {
                    ShowLoginDialog("请先登录");
                }

                break;
            case R.id.me_text_tel:
                // Opens the login screen only for guests; for a logged-in user this click does
                // nothing.
                if (spConfig.getUserInfo() == null) {
                    startIntent(this, LoginActivity.class);
                }

                break;
            case R.id.activity_my_fate:
                if (isLoginedMethod()) {
                    startIntent(this, My_fateActivity.class);
                } else {
                    ShowLoginDialog("请先登录");
                }

                break;
            case R.id.activity_my_card:
                if (isLoginedMethod()) {
                    startIntent(this, Bank_List_Activity.class);
                } else {
                    ShowLoginDialog("请先登录");
                }

                break;
            case R.id.activity_my_share:
                if (isLoginedMethod()) {
                    startIntent(this, Update_SpreadActivity.class);
                } else {
                    ShowLoginDialog("请先登录");
                }

                break;

            case R.id.activity_my_my_qr_code:
                if (isLoginedMethod()) {
                    Bundle bundle = new Bundle();
                    // The share URL appends the platform id and the user's mobile number to the
                    // base address, e.g. base + "&pfid=" + PFID + "&mobile=" + mobile, and is also
                    // written to the error log.
                    String url = WebSite.Get_Share_Qr_Pic_Url
                            + "&pfid="
                            + AppConfig.PFID
                            + "&mobile="
                            + spConfig.getUserInfo().getProfile()
                            .getMobile();
                    Log.e("分享我的二维码url", url);
                    bundle.putString("url", url);
                    startIntentPost(this, ShareQrcodePicLinkActivity.class,
                            bundle);
                } else {
                    ShowLoginDialog("请先登录");
                }

                break;
            case R.id.my_collection_rl:
                if (isLoginedMethod()) {
                    // Status "2" with both status_data flags at 0 means no data has been submitted
                    // yet, so the data entry screen opens; every other case opens the info list.
                    if (state.equals("2")) {
                        if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0&&spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 0) {
                            startIntent(this,MyDataNewActivity.class);
                        }else{
                            startIntent(this, My_Info_ListActivity.class);
                        }
                    } else {
                        startIntent(this, My_Info_ListActivity.class);
                    }
                } else {
                    ShowLoginDialog("请先登录");
                }

                break;
            case R.id.my_commercial_rl:
                if (isLoginedMethod()) {
                    startIntent(this, MerchantActivity.class);
                } else {
                    ShowLoginDialog("请先登录");
                }
                break;
            case R.id.my_commercial_code_rl:
                if (isLoginedMethod()) {
                    // User type "3" skips every profile-status check and goes straight to the
                    // merchant choice: the apply list unless mer_status is "4", the scan screen
                    // when it is.
                    if (spConfig.getUserInfo().getProfile().getUser_type().equals("3")) {
                        if (!mer_status.equals("4")) {
                            Intent intent = new Intent(My_AboutActivity.this, ApplyCommercialCodeListActivity.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(My_AboutActivity.this, MerchantScanCodeActivity.class));
                        }
                    } else {
                        // This branch needs status "2" with both status_data flags at 0; because
                        // info is 0 here, the check at the end of the branch opens the data entry
                        // screen with upload_user_type "2".
                        if (state.equals("2") && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0&&spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 0) {
                        int img = spConfig.getUserInfo().getProfile().getStatus_data().getImg();
                        if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1 && img == 0) {
                            Intent intent = new Intent(My_AboutActivity.this, IDCardAndBankTakePhotoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("upload_user_type", "2");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0) {
                            Intent intent = new Intent(My_AboutActivity.this, MyDataNewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("upload_user_type", "2");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else if (state.equals("0")) {
                        ShowToast(My_AboutActivity.this, "您的资料正在审核，请耐心等待");
                    } else if (state.equals("-1")) {
                        ShowToast(My_AboutActivity.this, "您的账号已冻结，请联系客服");
                    } else if (state.equals("3")) {
                        ShowToast(My_AboutActivity.this, "您的资料审核不通过，请重新提交资料");

                    } else {
                        // Approved users (status "1") go to the same merchant choice as user type
                        // "3".
                        if (state.equals("1")) {
                            if (!mer_status.equals("4")) {
                                Intent intent = new Intent(My_AboutActivity.this, ApplyCommercialCodeListActivity.class);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(My_AboutActivity.this, MerchantScanCodeActivity.class));
                            }
                        } else {
                            // In the remaining cases both status_data flags must be 1 to reach the
                            // merchant screens; otherwise the ID card and bank photo upload opens
                            // with upload_user_type "2".
                            int img = spConfig.getUserInfo().getProfile().getStatus_data().getImg();
                            if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1 && img == 1) {
                                if (!mer_status.equals("4")) {
                                    Intent intent = new Intent(My_AboutActivity.this, ApplyCommercialCodeListActivity.class);
                                    startActivity(intent);
                                } else {
                                    startActivity(new Intent(My_AboutActivity.this, MerchantScanCodeActivity.class));
                                }
                            } else {
                                Intent intent = new Intent(My_AboutActivity.this, IDCardAndBankTakePhotoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("upload_user_type", "2");
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        }
                    }
                    }
                } else {
                    ShowLoginDialog("请先登录");
                }
                break;
            case R.id.my_msg_rl:
                if (isLoginedMethod()) {
                    startIntent(this, MessageCenterActivity.class);
                } else {
                    ShowLoginDialog("请先登录");
                }

                break;
            case R.id.my_feedback_rl:
                if (isLoginedMethod()) {
                    startIntent(this, FeedbackActivity.class);
                } else {
                    ShowLoginDialog("请先登录");
                }

                break;
            case R.id.my_about_rl:
                if (isLoginedMethod()) {
                    Bundle bundle_link = new Bundle();
                    // The about page address comes from the global section of the stored login
                    // data and opens in the in-app web view with its title.
                    bundle_link.putString("url", spConfig.getUserInfo().getGlobal().getContent_us());
                    bundle_link.putString("title", "关于我们");
                    startIntentPost(this, MyWeiViewActivity.class, bundle_link);
                } else {
                    ShowLoginDialog("请先登录");
                }
                break;
            case R.id.my_version_rl:
                // The dialog is shown before checkVersion and dismissed as soon as that call
                // returns.
                pbDialog.show();
                checkVersion(this, true);
                pbDialog.dismiss();
                break;
            case R.id.my_explain_rl:
                if (isLoginedMethod()) {
                    Bundle bundle_user_link = new Bundle();
                    bundle_user_link.putString("url", spConfig.getUserInfo().getGlobal().getContent_use());
                    bundle_user_link.putString("title", "使用说明");
                    startIntentPost(this, MyWeiViewActivity.class, bundle_user_link);
                } else {
                    ShowLoginDialog("请先登录");
                }

                break;
            case R.id.my_text_logout:
                dialog();
                break;
            case R.id.activity_my_ranking:

                if (isLoginedMethod()) {
                    startIntent(this, MyRankingActivity.class);
                } else {
                    ShowLoginDialog("请先登录");
                }
                break;
            case R.id.my_qq_serviec_rl:
                // Needs no login: the customer service URL is the fixed base plus the platform id.
                Bundle bundle_QQ = new Bundle();
                bundle_QQ.putString("url", WebSite.QQ_serviec_Url + "&pfid=" + AppConfig.PFID);
                bundle_QQ.putString("title", "QQ客服");
                startIntentPost(this, QQServiceWeiViewActivity.class, bundle_QQ);
                break;
            case R.id.business_cooperation_layout:

                Bundle bundle_link2 = new Bundle();
                // Needs no login: the address is read from the separately stored BNS_url entry
                // rather than from the user data.
                bundle_link2.putString("url", spConfig.getBNS_url().getBns_url());
                bundle_link2.putString("title", "商务合作");
                startIntentPost(this, MyWeiViewActivity.class, bundle_link2);

                break;
            case R.id.my_change_bank_card:
                if (isLoginedMethod()) {
                    // Opens the change-bank-card address in an external app through an ACTION_VIEW
                    // intent instead of the in-app web view.
                    openBrowser(spConfig.getUserInfo().getGlobal()
                            .getChange_bankcard_url());
                } else {
                    ShowLoginDialog("请先登录");
                }

                break;
            default:
                break;

        }
    }



    /**
     * Hands any parseable URL to the system, which picks the app that handles the view intent.
     */
    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Confirming opens the login screen and cancelling does nothing; the message is shown in a
     * plain TextView set as the dialog content.
     */
    void ShowLoginDialog(String message) {
        DialogUtil dialogUtil = new DialogUtil(this, "提示",
                2, new DialogUtil.OnCancleAndConfirmListener() {
            @Override
            public void confirm() {
                startIntent(My_AboutActivity.this, LoginActivity.class);
            }

            @Override
            public void cancle() {
            }
        });

        TextView textView = new TextView(this);
        textView.setText(message);
        dialogUtil.setContent(textView);

    }

    /**
     * 弹出dialog
     */
    private void dialog() {
        // Logout confirmation: the stored user is cleared before the login screen opens, so
        // isLoginedMethod returns false from then on.
        DialogUtil dialogUtil = new DialogUtil(this, "退出",
                2, new DialogUtil.OnCancleAndConfirmListener() {
            @Override
            public void confirm() {
                spConfig.clearUserInfo();
                startIntent(My_AboutActivity.this, LoginActivity.class);

            }

            @Override
            public void cancle() {

            }
        });

        TextView textView = new TextView(this);
        textView.setText("确定退出吗？");
        dialogUtil.setContent(textView);

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onResume right after onRestart; in the guest branch onResume changes
        // nothing, so the guest labels set here stay on screen.
        if (spConfig.getUserInfo() != null) {


            state = spConfig.getUserInfo().getProfile()
                    .getStatus();
            // Labels here differ from setUserData for "0" and "3"; any other code keeps the
            // previous text.
            if (state.equals("0")) {
                text_state.setText("审核中 ");
            } else if (state.equals("1")) {
                text_state.setText("");

            } else if (state.equals("2")) {
                text_state.setText("未完善");
            } else if (state.equals("-1")) {
                text_state.setText("冻结");
            } else if (state.equals("3")) {
                text_state.setText("被驳回");
            }


		} else {
            {
                text_leve.setText("等级： " + "游客");
                me_img_head.setImageResource(R.drawable.yg_head);
                text_tel.setText("马上登陆");
            }

        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Alpha grows linearly with scroll, e.g. height 400 and y 100 give scale 0.25 and alpha
        // 63.75, cast to 63; past height no update runs, so the last alpha set stays.
        if (y <= height) {
            float scale = (float) y / height;
            float alpha = (255 * scale);
            // 根据滑动距离动态设置头部透明度
            layoutHead.setBackgroundColor(getResources().getColor(R.color.about_me_head_blue));
            layoutHead.getBackground().setAlpha((int) alpha);
        }
    }
}
