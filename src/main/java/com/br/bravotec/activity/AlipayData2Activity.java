/*
 * Shows the Alipay merchant details stored in the user profile: merchant name, address, service
 * phone and category, as text filled once in initView. It also restyles the header with a white
 * background and a back arrow. The back arrow is the only control with a handler, and it closes
 * the screen. A static field exposes the current instance to other code.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.util.ChangeStyleUtil;

public class AlipayData2Activity extends BaseActivity implements View.OnClickListener {

    private TextView first_category;
   // 协议
    private TextView text_protocal;
    // 商户地址
    private TextView ed_mer_addr;
    // 客服电话
    private TextView ed_serval_tel;
    private TextView text_bank;

    private TextView text_tel;
    private ImageView img_left;
    private LinearLayout layout_category,layout_bank_addr,layout_select_alipay_category;
    
    /**
     * Set in onCreate and never cleared here, so it keeps the most recently created instance.
     */
    public static Activity activity;
    private ProgressDialog pbDialog;
    private SPConfig spConfig;
    private TextView text_title;
	private TextView ed_mer_name;
    private TextView bank_depost_et;
    private TextView address_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_alipay_data2);

        activity = this;
        spConfig = SPConfig.getInstance(this);
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("加载中请稍候...");
        initView();
    }

    void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("填写支付宝信息");
        img_left = (ImageView)findViewById(R.id.head_img_left);
        img_left.setOnClickListener(this);
        img_left.setVisibility(View.VISIBLE);
        layout_category = (LinearLayout) findViewById(R.id.layout_category);
        first_category=(TextView) findViewById(R.id.first_category);
        bank_depost_et=(TextView) findViewById(R.id.bank_depost_et);
        ed_mer_name = (TextView) findViewById(R.id.ed_mer_name);
        ed_mer_addr = (TextView) findViewById(R.id.ed_mer_addr);
        ed_serval_tel = (TextView) findViewById(R.id.ed_serval_tel);
        // Each of these chains requires the profile, its Alipay data and the app section to be
        // non-null.
        ed_mer_name.setText(spConfig.getUserInfo().getProfile().getAlipay_data().getApp().getMer_name());
        ed_mer_addr.setText(spConfig.getUserInfo().getProfile().getAlipay_data().getApp().getMer_addr());
        ed_serval_tel.setText(spConfig.getUserInfo().getProfile().getAlipay_data().getApp().getSer_phone());

        // The category is displayed in bank_depost_et; first_category is looked up but not filled.
        bank_depost_et.setText(spConfig.getUserInfo().getProfile().getAlipay_data().getApp().getCategory());
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg=(RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
        ChangeStyleUtil.selectStyleMethod(this,0);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                // This is the only case, so the missing break has no effect.
                finish();

        }
    }






}
