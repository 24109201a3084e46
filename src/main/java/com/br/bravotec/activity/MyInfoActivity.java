/*
 * Shows the signed-in user's identity and bank details from the profile cached in SPConfig, and
 * lets a user whose status flag shows no reserved mobile enter one and submit it. onCreate fills
 * every text view from the cached profile and picks between the editable field with its confirm
 * button and the read-only text. The confirm button runs next, which calls postPutInfo. That
 * request resends the cached name, ID card and bank fields with the typed mobile, and on success
 * stores the returned user data in SPConfig and switches the screen to the read-only state.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.LoginInfo;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.TextUtil;

import java.util.Map;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    public static Activity activity;

    private SPConfig spConfig;
    private TextView text_tel, text_name, text_bankname, text_idcard, text_from, text_bank_no, text_address,
            text_reserved_mobile;
    private EditText ed_reserved_mobile;
    private DialogUtil loadDialogUtil;
    /**
     * Profile read once in onCreate; postPutInfo sends its fields unchanged, so only the reserved
     * mobile comes from user input.
     */
    private User_profile info;
    private Button ensureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);

        spConfig = SPConfig.getInstance(this);
        text_tel = (TextView) findViewById(R.id.text_phone);
        text_name = (TextView) findViewById(R.id.text_name);
        text_bankname = (TextView) findViewById(R.id.text_bank);
        text_idcard = (TextView) findViewById(R.id.text_idnum);
        text_bank_no = (TextView) findViewById(R.id.text_banknum);
        text_from = (TextView) findViewById(R.id.text_from);
        text_address = (TextView) findViewById(R.id.text_account_address);
        text_reserved_mobile = (TextView) findViewById(R.id.text_reserved_mobile);
        ed_reserved_mobile =(EditText) findViewById(R.id.ed_reserved_mobile);
        ensureBtn = (Button) findViewById(R.id.tv_next);

        info = spConfig.getUserInfo().getProfile();

        // Status flag 0 shows the input field and confirm button, and 1 shows the saved number as
        // plain text; any other value leaves the layout's default visibility untouched.
        if (info.getStatus_data().getMobile() == 0) {
            ensureBtn.setVisibility(View.VISIBLE);
            ed_reserved_mobile.setVisibility(View.VISIBLE);
            text_reserved_mobile.setVisibility(View.GONE);
        } else if (info.getStatus_data().getMobile() == 1) {
            ensureBtn.setVisibility(View.GONE);
            ed_reserved_mobile.setVisibility(View.GONE);
            text_reserved_mobile.setVisibility(View.VISIBLE);
        }

        text_tel.setText(info.getMobile());
        text_name.setText(info.getName());
        text_bankname.setText(info.getBank());
        text_idcard.setText(info.getCard());
        text_bank_no.setText(info.getBank_no());
        text_from.setText(info.getBank_name());
        text_address.setText(info.getBank_address());
        text_reserved_mobile.setText(info.getBank_mobile());

        ensureBtn.setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.head_text_middle);
        tv.setText("实名认证");
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        ChangeStyleUtil.selectStyleMethod(this, 0, new RelativeLayout[]{head_top_bg});
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                next();
                break;
        }
    }

    /**
     * Submission is gated by check(); only a true result sends the request.
     */
    private void next () {
        if (check()) {
            postPutInfo();
        }
    }

    private void postPutInfo () {
        // The dialog is shown before the request is queued, and both the success and error
        // listeners hide it, so every finished request clears it.
        isShowDialog(true);
        // Each submission builds its own Volley queue.
        final RequestQueue queue = Volley.newRequestQueue(this);
        // GetMap supplies the common parameters and the entries below are added to them; type 1
        // and add_status add are fixed values, and bank_type is always sent empty.
        Map<String, String> map = GetMap.getMap(this);
        map.put("type", "1");
        map.put("name", info.getName());
        map.put("card_no", info.getCard());
        map.put("bank", info.getBank());
        map.put("bank_name", info.getBank_name());
        map.put("bank_no", info.getBank_no());
        map.put("bank_address", info.getBank_address());
        map.put("bank_type", "");
        // The typed mobile is trimmed, so surrounding spaces are not sent.
        map.put("bank_mobile", "" + ed_reserved_mobile.getText().toString().trim());
        map.put("add_status", "add");

        GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(Request.Method.POST, WebSite.IMPROVE_INFORMATION, LoginInfo.class, new Response.Listener<LoginInfo>() {
            @Override
            public void onResponse(LoginInfo info) {
                isShowDialog(false);
                // Code 10000 counts as success; any other code shows the server's message as a
                // toast and leaves the input state as it was.
                if (info.getResult().getCode() == 10000) {
                    // 保存用户信息
                    spConfig.saveUserInfo(info.getData());

                    Log.e("提交基础信息获取的数据", "" + info.getData());

                    ensureBtn.setVisibility(View.GONE);
                    ed_reserved_mobile.setVisibility(View.GONE);
                    text_reserved_mobile.setVisibility(View.VISIBLE);
                    // Reads the number back from the freshly saved user info rather than the typed
                    // text, so the screen shows what the server returned.
                    text_reserved_mobile.setText(spConfig.getUserInfo().getProfile().getBank_mobile());
                } else {
                    String msg = info.getResult().getMsg();
                    Toast.makeText(MyInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only close the dialog; no message is shown and the input stays
                // editable for another try.
                isShowDialog(false);
            }
        }, map);
        // 10000 ms timeout, one retry, backoff multiplier 1.0: Volley grows the timeout by the
        // multiplier, so the first attempt waits 10 seconds and the retry 20 before the error
        // listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        queue.add(request);
    }

    private boolean check() {
        boolean isTrue = true;
        TextUtil.getInstance();
        return isTrue;
    }

    /**
     * Creates the loading dialog on first use and reuses it afterwards; hiding is skipped when
     * nothing is showing, so a false call before any request does nothing.
     */
    private void isShowDialog(boolean isShow) {
        if (isShow) {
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
