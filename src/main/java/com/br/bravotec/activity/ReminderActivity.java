/*
 * Shows a prompt to fill in real identity information and forwards to
 * IDCardAndBankTakePhotoActivity. onCreate seeds user_type from the stored user profile. onResume
 * then lets the launching intent's upload_user_type replace it unless that value is "1". The Next
 * button passes the resulting user_type on as upload_user_type and finishes this screen.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.util.ChangeStyleUtil;

/**
 * 填写真实信息提示界面
 *
 */
public class ReminderActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_title;// 标题
    private ImageView img_left;// 返回按钮

    private Button next_btn;// 下一步按钮

    // 用户类型
    private String user_type = "1";
    // 是否单笔
    private boolean isSingle = false;
    // 用户补充资料时传递过来的 user_type
    private String upLoadType;


    private SPConfig spConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        spConfig = SPConfig.getInstance(this);
        // Requires a stored user with a profile; the value here is only the fallback when no
        // upload_user_type override arrives.
        user_type = spConfig.getUserInfo().getProfile().getUser_type();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every resume, so the override is reapplied each time.
        // Example: an extra of "2" replaces the profile value with "2", while a missing extra
        // defaults to "1" and leaves the profile value in place.
        Bundle bundle_param = this.getIntent().getExtras();
        if (bundle_param != null) {
            isSingle = bundle_param.getBoolean("is_single", false);
            upLoadType = bundle_param.getString("upload_user_type", "1");
            if (!upLoadType.equals("1")) {
                user_type = upLoadType;
            }
        }
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("填写真实信息");
        img_left = (ImageView) findViewById(R.id.head_img_left);
        img_left.setOnClickListener(this);
        img_left.setVisibility(View.VISIBLE);

        next_btn = (Button) findViewById(R.id.reminder_next_btn_ok);
        next_btn.setOnClickListener(this);
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        // Applies the app's header style to head_top_bg through ChangeStyleUtil.
        ChangeStyleUtil.selectStyleMethod(this, 0, new RelativeLayout[]{head_top_bg});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left: // 返回
                finish();
                break;
            case R.id.reminder_next_btn_ok:// 下一步
                // 进入身份证和银行卡拍照页面
                Intent intent = new Intent(ReminderActivity.this,IDCardAndBankTakePhotoActivity.class);
                Bundle bundle_param = new Bundle();
                bundle_param.putString("upload_user_type",user_type);
                intent.putExtras(bundle_param);
                startActivity(intent);
                // Finishing removes this prompt from the back stack, so Back from the photo screen
                // does not return here.
                finish();
                break;
            default:
                break;
        }
    }
}
