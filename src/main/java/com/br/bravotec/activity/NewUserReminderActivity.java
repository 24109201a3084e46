/*
 * Shown after a new-user notice, it sends the user on to the next certification step. The user
 * type comes from the stored profile, but when the intent carries extras it is replaced by their
 * upload_user_type value. Pressing the confirm button picks the photo screen or the data-entry
 * screen from the profile's status data, then closes this screen.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;

/**
 * 新用户提醒
 */
public class NewUserReminderActivity extends BaseActivity implements View.OnClickListener{

    private SPConfig spConfig;
    /**
     * The default "1" is always replaced in initView, either by the profile type or by the extra.
     */
    private String user_type = "1";
    private boolean isSingle;
    private boolean isOK;
    private String upLoadType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_remind);
        initView();
    }

    private void initView() {
        spConfig = SPConfig.getInstance(this);
        TextView text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("新用户提醒");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button certification_btn = (Button) findViewById(R.id.certification_btn_ok);
        certification_btn.setOnClickListener(this);
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));

        // Requires stored user info with a profile; the value may be replaced just below.
        user_type = spConfig.getUserInfo().getProfile().getUser_type();
        Bundle bundle = getIntent().getExtras();
        // Whenever any extras exist, upload_user_type wins over the profile type. If that key is
        // absent, the type becomes "1".
        if (bundle != null) {
            isSingle = bundle.getBoolean("is_single",false);
            isOK = bundle.getBoolean("is_ok",false);
            upLoadType = bundle.getString("upload_user_type","1");
            user_type = upLoadType;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.certification_btn_ok:
                // For types "2" and "4", the photo screen opens only when info is 1 and img is 0,
                // and data entry opens when info is 0. Both screens receive the type. Other
                // combinations, such as info 1 with img 1, open nothing.
                if (user_type.equals("2") || user_type.equals("4")) {//判断认证类型
                    int img = spConfig.getUserInfo().getProfile().getStatus_data().getImg();
                    if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1 && img == 0) {
                        Intent intent_idcard = new Intent(this, IDCardAndBankTakePhotoActivity.class);
                        Bundle bundle_idcard = new Bundle();
                        bundle_idcard.putString("upload_user_type", user_type);
                        intent_idcard.putExtras(bundle_idcard);
                        startActivity(intent_idcard);//未身份证和银行卡拍照
                    } else if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0) {
                        Intent intent_data = new Intent(this, MyDataNewActivity.class);
                        Bundle bundle_data = new Bundle();
                        bundle_data.putString("upload_user_type", user_type);
                        intent_data.putExtras(bundle_data);
                        startActivity(intent_data);//未资料录入
                    }
                } else {
                    // For every other type only info is checked: 1 leads to the photo screen,
                    // anything else to data entry, and no type extra is passed.
                    if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1) {
                        //身份证和银行卡拍照
                        startIntent(this, IDCardAndBankTakePhotoActivity.class);
                    } else {//更多信息
                        startIntent(this, MyDataNewActivity.class);
                    }
                }
                // Runs on every branch, so this reminder closes after the button is pressed even
                // when no next screen was started.
                finish();
                break;
            default:
                break;
        }
    }
}
