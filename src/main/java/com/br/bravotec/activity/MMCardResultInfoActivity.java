/*
 * Shows the MM card data saved after a successful submission. onCreate binds the views, then
 * getMMcardInfo fills them from the profile stored in SPConfig. The screen fetches nothing from
 * the network itself, and the shop image is loaded from the stored mer_img value. Tapping the
 * image opens PhotoViewActivity with that value, and the back icon closes the screen.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.MM_Profile;
import com.br.bravotec.photoview.PhotoViewActivity;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.Img_headUtil;

public class MMCardResultInfoActivity extends BaseActivity implements View.OnClickListener {


    private TextView text_bank;
    private TextView text_tel;
    private TextView text_protocal;
    private ImageView img_left;
    private TextView text_title;
    public static Activity activity;
    private ImageView add_location_pic;
    private EditText activity_edit_shop_name;
    private EditText activity_shop_location;
    private TextView mer_name;
    private TextView mer_addr;
    private TextView first_category;
    private TextView bank_depost_et;
    private TextView address_et;
    private DialogUtil loadDialogUtil;
    private SPConfig spConfig;
    /**
     * Holds the mer_img value from the stored profile, which is passed to PhotoViewActivity as
     * imgurl.
     */
    private String shopPath;
    /**
     * Chooses the isnet flag sent to PhotoViewActivity; false unless set.
     */
    private boolean isOK;
    private ProgressDialog pbDialog;

    private TextView tv_mer_name;
    private TextView tv_select_city;
    private TextView tv_serval_tel;
    private TextView tv_category;
    private TextView mm_card_num;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_card_info_result);
        activity = this;
        spConfig = SPConfig.getInstance(this);

        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("加载中请稍候...");
        initView();
        getMMcardInfo();
    }

    /**
     * Reads the chain user info, profile, mmcard, mm_profile that MMCardInputInfoActivity saves
     * after a successful submit. initView must run first so the TextViews exist.
     */
    private void getMMcardInfo() {
        MM_Profile mm_profile = spConfig.getUserInfo().getProfile().getMmcard().getMm_profile();
        tv_mer_name.setText(mm_profile.getMer_name());
        tv_select_city.setText(mm_profile.getMer_addr());
        tv_serval_tel.setText(mm_profile.getSer_phone());
        tv_category.setText(mm_profile.getCategory_desc());
        mm_card_num.setText(mm_profile.getCard_num());
        shopPath = mm_profile.getMer_img();
         String mm_card_img= mm_profile.getMer_img();
        // Img_headUtil loads the stored mer_img value into the shop image view.
        Img_headUtil.load_img_head(this, mm_card_img, add_location_pic);

    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Binds the header and the result views; the shop image and the back icon both route to
     * onClick.
     */
    void initView() {


        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("MM卡");
        img_left = (ImageView) findViewById(R.id.head_img_left);
        img_left.setVisibility(View.VISIBLE);
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));//字体颜色
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(
                R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);

        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
        tv_mer_name= (TextView) findViewById(R.id.tv_mer_name);
        tv_select_city= (TextView) findViewById(R.id.tv_select_city);
        tv_serval_tel= (TextView) findViewById(R.id.tv_serval_tel);
        tv_category= (TextView) findViewById(R.id.tv_category);
        mm_card_num=(TextView) findViewById(R.id.mm_card_num);


        add_location_pic = (ImageView) findViewById(R.id.add_location_pic);
        add_location_pic.setOnClickListener(this);
        img_left.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_location_pic:
                preparePicMethod();
                break;
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    /**
     * Both branches pass the same shopPath as imgurl; only isnet differs, and it is true when isOK
     * is set.
     */
    private void preparePicMethod() {
        Intent intent = new Intent(this, PhotoViewActivity.class);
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
     * Creates the loading dialog on first show. Hiding does nothing unless the dialog exists and
     * is showing.
     */
    private void isShowDialog(boolean flag) {
        if (flag) {
            if (loadDialogUtil == null) {
                loadDialogUtil = new DialogUtil(this);
            }
            loadDialogUtil.show();
        } else {
            if (loadDialogUtil != null && loadDialogUtil.isShow()) {
                loadDialogUtil.dismiss();
            }
        }
    }

}
