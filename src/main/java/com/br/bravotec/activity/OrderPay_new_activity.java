/*
 * Shows a card payment screen for an order. The amount, payee, card number, ID number, phone
 * number and both request URLs arrive as extras on the launching intent. The user types the CVV
 * and validity date, asks for an SMS code, then submits the payment. Both steps post a form made
 * from GetMap.getMap plus intent extras and typed fields, and parse the reply as RcodeInfo. A
 * java.util.Timer ticks once a second and passes each tick to a main-thread Handler that counts
 * the code button down from 180, while the isget and isPost flags block repeat code requests and
 * repeat payments until their callbacks clear them.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.NetWorkUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName OrderPay_new_activity
 * @Describe 支付界面
 */
public class OrderPay_new_activity extends BaseActivity implements View.OnClickListener {

    private TextView payBtn, get_confirmation_tv; // 支付 获取验证码
    private EditText edit_cvv, edit_validity, edit_code; // cvv 有效期 验证码
    private TextView edit_tel; // 手机号
    private TextView text_money, text_name, text_bank_no, text_idcard; // 金额 收款人
    // 银行卡号
    // 身份证
    private TextView text_title, tv_getmoney_title; // 标题, 标题 今日订单内容
    /**
     * Seconds left on the SMS countdown; the handler callback lowers it by one per tick and sets
     * it back to 180 when it reaches zero.
     */
    private int time = 180;// 验证码计时常量
    private String code_url;// 验证码接口地址
    private String pay_url; // 支付接口地址
    /**
     * True while a sent code is still counting down; onClick ignores code taps while it is set,
     * and it is cleared when the countdown ends or any request fails.
     */
    private Boolean isget = false; // 是否已获取验证码
    private ProgressDialog pbDialog; // 提示框
    /**
     * Both are replaced on every timeMeter call and nulled by stopTimeMeter, so at most one
     * countdown runs at a time.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set just before the payment request is queued and cleared in both of its callbacks, so pay
     * taps are ignored while a request is pending.
     */
    private Boolean isPost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderpay_new);
        // The dialog is created once here and reused for every payment attempt; PayOrder replaces
        // this message before showing it.
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("订单提交中...");
        initView();
    }

    /**
     * 计时实现
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message stands for one second: with time at 180, the first tick, sent at once
            // by timeMeter, shows 179, and the 180th tick reaches 0, stops the timer and clears
            // isget so the button works again.
            time--;
            get_confirmation_tv.setText("短信验证(" + time + "s)");
            if (time == 0) {
                stopTimeMeter();
                get_confirmation_tv.setText("获取验证码");
                time = 180;
                isget = false;
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing by
            // default.
            return false;
        }
    };

    /**
     * Built during construction on the main thread, so messages sent from the Timer thread are
     * handled on the UI thread, where the views can be changed.
     */
    private Handler handler = new Handler(callback);

    /**
     * getExtras must not be null here, and bank_no must be non-null with at least four characters,
     * or the substring below throws.
     */
    void initView() {
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_money = (TextView) findViewById(R.id.a_order_pay_text_money);
        text_name = (TextView) findViewById(R.id.a_order_pay_text_name);
        text_idcard = (TextView) findViewById(R.id.a_order_pay_text_idcard);
        text_bank_no = (TextView) findViewById(R.id.a_order_pay_text_bank);
        tv_getmoney_title = (TextView) findViewById(R.id.tv_getmoney_title);
        get_confirmation_tv = (TextView) findViewById(R.id.confirmation_code_tv);
        edit_cvv = (EditText) findViewById(R.id.a_order_pay_edit_cvv);
        edit_validity = (EditText) findViewById(R.id.a_order_pay_edit_validity);
        edit_tel = (TextView) findViewById(R.id.a_order_pay_edit_tel);
        edit_code = (EditText) findViewById(R.id.confirmation_et);
        text_title.setText("确认支付");
        text_money.setText("￥" + getIntent().getExtras().getString("money", "0"));
        text_name.setText(getIntent().getExtras().getString("name"));
        edit_tel.setText(getIntent().getExtras().getString("tel"));// 预留手机号 设置
        text_idcard.setText(getIntent().getExtras().getString("idcard")); // 身份证
        String bank = getIntent().getExtras().getString("bank_no");
        getIntent().getExtras().getString("bank_type");
        int bank_leg = bank.length();
        // Only the last four digits are shown; for a 16-character number this is substring(12,
        // 16).
        text_bank_no.setText("尾号(" + bank.substring(bank_leg - 4, bank_leg) + ")");
        tv_getmoney_title.setText(getIntent().getExtras().getString("pt_name"));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        payBtn = (TextView) findViewById(R.id.pay_text_pay);
        payBtn.setOnClickListener(this);
        // Both URLs are read once here and used by the two requests; a missing extra leaves them
        // null.
        code_url = getIntent().getExtras().getString("code_url");
        pay_url = getIntent().getExtras().getString("pay_url");
        findViewById(R.id.confirmation_code_tv).setOnClickListener(this);
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmation_code_tv:
                // The check here only tests raw emptiness of CVV and validity; the trimmed length
                // checks in isNext apply only when paying.
                if (!isget) {
                    if (!edit_cvv.getText().toString().isEmpty() && !edit_validity.getText().toString().isEmpty()) {
                        getIdentifyingCode();
                    } else {
                        Toast.makeText(this, "请将信息填写完整才能获取验证码", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
            case R.id.pay_text_pay:
                // isNext(true) also requires the SMS code field to be filled, and isPost stops a
                // second submission while one is pending.
                if (isNext(true)&&!isPost){
                    PayOrder();
                }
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
        // 设置界面
        get_confirmation_tv.setText("短信验证(" + time + "s)");
        Toast.makeText(this, getResources().getString(R.string.send_hint), Toast.LENGTH_SHORT).show();
        // The countdown starts before the request is queued, so the button shows remaining seconds
        // from the moment it is tapped.
        timeMeter();
        // A new Volley queue is created for each request instead of being shared.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        // mobile comes from the tel extra here, but from the on-screen phone text in PayOrder.
        map.put("mobile", this.getIntent().getExtras().getString("tel"));
        map.put("order_sn", this.getIntent().getExtras().getString("sn"));
        map.put("name", this.getIntent().getExtras().getString("name"));
        map.put("credit_no", this.getIntent().getExtras().getString("bank_no"));
        map.put("validDate", edit_validity.getText().toString());
        map.put("credit_cvv", edit_cvv.getText().toString());
        map.put("bank_name", this.getIntent().getExtras().getString("bank_type"));
        // bank_type is always sent empty, while the bank_type extra is sent as bank_name.
        map.put("bank_type", "");
        map.put("card_no", this.getIntent().getExtras().getString("idcard"));
        map.put("pfid", this.getIntent().getExtras().getString("pfid"));
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
                Request.Method.POST, code_url, RcodeInfo.class,
                new Response.Listener<RcodeInfo>() {
                    @Override
                    public void onResponse(RcodeInfo arg0) {
                        // A result code of 10000 counts as success and marks the code as sent; any
                        // other code shows the server message and allows a new request.
                        if (arg0.getResult().getCode() == 10000) {
                            isget = true;
                        } else {
                            BaseActivity.ShowToast(
                                    OrderPay_new_activity.this, arg0.getResult()
                                            .getMsg());
                            get_confirmation_tv.setText("获取验证码");
                            isget = false;
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network or parse failures reset the button text and the flag so the user can ask
                // again.
                get_confirmation_tv.setText("获取验证码");
                isget = false;
            }
        }, map);
        queue.add(request);
    }

    /**
     * 支付请求
     */
    private void PayOrder() {
        pbDialog.setMessage("支付请求中...");
        // The dialog is shown before queuing and dismissed in both callbacks, which keeps it from
        // hiding the screen after a reply.
        pbDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("order_sn", this.getIntent().getExtras().getString("sn"));
        map.put("mobile", edit_tel.getText().toString());
        map.put("name", this.getIntent().getExtras().getString("name"));
        map.put("credit_no", this.getIntent().getExtras().getString("bank_no"));
        this.getIntent().getExtras()
                .getString("bank_time");
        map.put("validDate", edit_validity.getText().toString());
        map.put("credit_cvv", edit_cvv.getText().toString());
        map.put("card_no", this.getIntent().getExtras().getString("idcard"));
        // The SMS code the user typed; isNext has already checked that it is not empty.
        map.put("code", edit_code.getText().toString());
        map.put("pfid", this.getIntent().getExtras().getString("pfid"));
        // Set before queue.add so a second tap that lands before the reply is already blocked.
        isPost = true;
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
                Request.Method.POST, pay_url, RcodeInfo.class,
                new Response.Listener<RcodeInfo>() {
                    @Override
                    public void onResponse(RcodeInfo arg0) {
                        pbDialog.dismiss();
                        // On success only the money extra is passed on to Pay_successActivity, and
                        // this screen finishes.
                        if (arg0.getResult().getCode() == 10000) {
                            Bundle bundle = new Bundle();
                            bundle.putString("money", OrderPay_new_activity.this
                                    .getIntent().getExtras()
                                    .getString("money", "0"));
                            BaseActivity.startIntentPost(
                                    OrderPay_new_activity.this,
                                    Pay_successActivity.class, bundle);
                            OrderPay_new_activity.this.finish();
                            isPost=false;
                        } else {
                            BaseActivity.ShowToast(
                                    OrderPay_new_activity.this, arg0.getResult()
                                            .getMsg());
                            isPost=false;
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // After a failed payment the user has to request a fresh SMS code, because isget
                // is cleared and the button text is reset.
                isPost=false;
                get_confirmation_tv.setText("获取验证码");
                isget = false;
                pbDialog.dismiss();
            }
        }, map);
        // 500000 ms gives a 500-second timeout with 0 retries, so Volley never re-posts a slow
        // payment; the 1.0 multiplier has no effect without retries.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(500000, 0, 1.0f); // 设置超时时间
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    /**
     * 计时器 启动
     */
    private void timeMeter() {
        // Any earlier timer is cancelled first so that a second start does not run two countdowns
        // at double speed.
        stopTimeMeter();
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);

            }
        };
        // The first tick fires at once, then every 1000 ms; the TimerTask runs on the Timer's own
        // thread, so it only posts a message.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 计时器停止
     */
    private void stopTimeMeter() {
        // The task is cancelled only when a timer existed, since both are always created together
        // in timeMeter.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * 下一步判断
     */
    private Boolean isNext(Boolean isCode) {
        // Checks run in a fixed order and stop at the first failure with one toast: phone exactly
        // 11 characters after trimming, validity not empty, CVV exactly 3 characters, code not
        // empty when isCode is true, then a network connection.
        if (edit_tel.getText().toString().trim().equals("") || edit_tel.getText().toString().trim().length() != 11) {
            ShowToast(this, "请输入正确手机号");
            return false;
        } else if (edit_validity.getText().toString().trim().equals("")) {
            ShowToast(this, "请输入正确有效期");
            return false;
        } else if (edit_cvv.getText().toString().trim().equals("") || edit_cvv.getText().toString().trim().length() != 3) {
            ShowToast(this, "请输入正确CVV2码");
            return false;
        } else if (isCode && edit_code.getText().toString().trim().equals("")) {
            ShowToast(this, "请输入验证码");
            return false;
        } else if (!NetWorkUtil.isNetworkConnected(this)) {
            ShowToast(this, "网络没有连接");
            return false;
        } else {
            return true;
        }
    }
}
