/*
 * Confirms a card payment: the user types a CVV and an SMS code, while the name, bank, card number
 * and phone come from intent extras. The code button sends a code request and starts a 180-second
 * countdown. A Timer ticks once a second and posts to a Handler, which updates the button label on
 * the thread that built it. The isget flag, shared by the click handler, the request callbacks and
 * the countdown, blocks a second code request until something resets it. The pay button validates
 * input, posts the card data, and on result code 10000 refreshes the saved bank list and closes
 * this screen and AddBankCardActivity.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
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
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.UserBankinfo_Info;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.NetWorkUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderPay_add_activity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog pbDialog;

    private TextView text_title, text_money, text_name, text_bank, get_confirmation_tv;
    private EditText edit_cvv, edit_tel, edit_code;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the code countdown. It is restored to 180 when the countdown reaches zero.
     */
    private int time = 180;
    /**
     * True while a code request or countdown is running. It is cleared on an error reply, a
     * network error, a failed validation, or the end of the countdown.
     */
    private Boolean isget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neworderpay);
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("订单提交中...");
        initView();
    }

    void initView() {
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_money = (TextView) findViewById(R.id.a_order_pay_text_money);
        text_name = (TextView) findViewById(R.id.a_order_pay_text_name);
        text_bank = (TextView) findViewById(R.id.a_order_pay_text_bank);
        get_confirmation_tv = (TextView) findViewById(R.id.confirmation_code_tv);
        edit_cvv = (EditText) findViewById(R.id.a_order_pay_edit_cvv);
        edit_tel = (EditText) findViewById(R.id.a_order_pay_edit_tel);
        edit_code = (EditText) findViewById(R.id.confirmation_et);
        edit_tel.setText(getIntent().getStringExtra("tel"));

        edit_tel.setEnabled(false);
        text_title.setText("确认支付");
        text_name.setText(getIntent().getExtras().getString("name"));
        text_bank.setText(getIntent().getExtras().getString("bank_type"));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.pay_text_pay).setOnClickListener(this);
        findViewById(R.id.confirmation_code_tv).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmation_code_tv:
                if (!isget) {
                    // The flag is set before the request starts, so a quick second tap does
                    // nothing. getIdentifyingCode clears it again if validation fails.
                    isget = true;
                    getIdentifyingCode();
                }

                break;
            case R.id.pay_text_pay:
                // Passing true also makes the SMS code required, which the code request itself
                // does not need.
                if (isNext(true))
                    PayOrder();
                break;
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getIdentifyingCode() {

        String phone = edit_tel.getText().toString();
        // Only the CVV and network checks apply here, because isCode is false.
        if (isNext(false)) {
            get_confirmation_tv.setText("短信验证(" + time + "s)");
            Toast.makeText(this, getResources().getString(R.string.send_hint), Toast.LENGTH_SHORT).show();
            // The countdown starts before the request is queued, so it is already running while
            // the server answers.
            timeMeter();
            RequestQueue queue = Volley.newRequestQueue(this);
            // Each request starts from the common map that GetMap builds. order_sn is always sent
            // as "1" in both requests.
            Map<String, String> map = GetMap.getMap(this);
            map.put("order_sn", "1");
            map.put("mobile", phone);
            GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
                    Request.Method.POST,
                    WebSite.HSTPay_code_url,
                    RcodeInfo.class, new Response.Listener<RcodeInfo>() {
                @Override
                public void onResponse(RcodeInfo t) {
                    // A reply with code 10000 changes nothing, so the countdown keeps running and
                    // isget stays true until it ends.
                    if (t.getResult().getCode() != 10000) {
                        ShowToast(OrderPay_add_activity.this, t.getResult().getMsg());
                        get_confirmation_tv.setText("获取验证码");
                        isget = false;
                    }
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    get_confirmation_tv.setText("获取验证码");
                    isget = false;
                }
            }, map);
            queue.add(request);
        } else {
            isget = false;
        }
    }

    /**
     * 下订单
     */
    private void PayOrder() {
        pbDialog.setMessage("支付请求中...");
        pbDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("order_sn", "1");
        map.put("mobile", edit_tel.getText().toString());
        map.put("name", getIntent().getExtras().getString("name"));
        map.put("credit_no", getIntent().getExtras().getString("bank_no"));
        getIntent().getExtras().getString("bank_time");
        map.put("validDate", getIntent().getExtras().getString("bank_time"));
        map.put("credit_cvv", edit_cvv.getText().toString());
        map.put("card_no", getIntent().getExtras().getString("idcard"));
        map.put("code", edit_code.getText().toString());
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
                Request.Method.POST,
                WebSite.HSTPay_url,
                RcodeInfo.class, new Response.Listener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo t) {
                pbDialog.dismiss();
                // On success the dialog is already dismissed. The bank-list refresh is queued
                // before finish(), and AddBankCardActivity is closed through its static reference
                // when one is set.
                if (t.getResult().getCode() == 10000) {
                    Bundle b = new Bundle();
                    String money = "1";
                    b.putString("money", money);
                    ShowToast(OrderPay_add_activity.this, t.getResult().getMsg());
                    getUserBank();
                    finish();
                    if (AddBankCardActivity.activity != null) {
                        AddBankCardActivity.activity.finish();
                    }
                } else {
                    ShowToast(OrderPay_add_activity.this, t.getResult().getMsg());
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A payment network error also re-enables the code button, so the user can ask for
                // a new code before retrying.
                get_confirmation_tv.setText("获取验证码");
                isget = false;
                pbDialog.dismiss();
            }
        }, map);
        // The timeout is 500000 ms (500 s) with 0 retries, so a slow payment request is never
        // resent automatically.
        request.setRetryPolicy(new DefaultRetryPolicy(500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    private void timeMeter() {
        // Any running timer is stopped first, so only one countdown ticks at a time.
        stopTimeMeter();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                // This runs on the Timer's thread, so it only posts a message. The Handler then
                // changes the TextView on the thread that created it.
                handler.sendEmptyMessage(0);
            }
        };
        // A delay of 0 means the first tick fires at once, so the label goes from 180s (set at the
        // click) to 179s right away.
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopTimeMeter() {
        if (timer != null) {
            timer.cancel();
            // Setting the fields to null marks that no countdown is running, and timeMeter then
            // creates new ones.
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The value is decremented before it is shown. Starting at 180, the 180th tick reaches
            // 0, resets the label, and restores 180 for the next request.
            time--;
            get_confirmation_tv.setText("短信验证(" + time + "s)");
            if (time == 0) {
                stopTimeMeter();
                get_confirmation_tv.setText("获取验证码");
                time = 180;
                isget = false;
            }
            return false;
        }
    };
    private Handler handler = new Handler(callback);

    private Boolean isNext(Boolean isCode) {
        Boolean b = true;
        // The trimmed CVV must be exactly three characters; the empty check is already covered by
        // the length test. Only the first failing check shows a toast, in the order CVV, code,
        // network.
        if (edit_cvv.getText().toString().trim().equals("") || edit_cvv.getText().toString().trim().length() != 3) {
            ShowToast(OrderPay_add_activity.this, "请输入正确CVV2码");
            b = false;
        } else if (isCode && edit_code.getText().toString().trim().equals("")) {
            ShowToast(OrderPay_add_activity.this, "请输入验证码");
            b = false;
        } else if (!NetWorkUtil.isNetworkConnected(OrderPay_add_activity.this)) {
            ShowToast(OrderPay_add_activity.this, "网络没有连接");
            b = false;
        }
        return b;
    }

    // handles the payment-success callback message
    private Handler handler2 = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 10011:
                    getUserBank();
                    finish();
                    if (AddBankCardActivity.activity != null) {
                        AddBankCardActivity.activity.finish();
                    }
                    break;
            }
        }
    };
    /**
     * Asks the server for the user's bank data with the common parameters and stores it in
     * SPConfig only on code 10000. Both callbacks dismiss the dialog. On a network error the
     * VolleyError text is shown as a toast.
     */
    private void getUserBank() {
        RequestQueue queue = Volley.newRequestQueue(this);
        final SPConfig spConfig = SPConfig.getInstance(this);
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<UserBankinfo_Info> request = new GsonRequest<UserBankinfo_Info>(
                Request.Method.POST, WebSite.Get_Bank_url,
                UserBankinfo_Info.class, new Response.Listener<UserBankinfo_Info>() {
            @Override
            public void onResponse(UserBankinfo_Info info) {
                if (info.getResult().getCode() == 10000) {
                    spConfig.saveUserBank(info.getData());
                }
                pbDialog.dismiss();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(OrderPay_add_activity.this, arg0.toString(), Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        }, map);
        queue.add(request);
    }
}
