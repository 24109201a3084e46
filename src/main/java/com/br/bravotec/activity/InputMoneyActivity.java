/*
 * Collects an amount and turns it into an order posted to WebSite.FtfOrderUrl. onClick guards
 * against double taps. It then either calls getOrder directly, or, when the profile's taste_status
 * is not "0", first posts the amount to the taste-limit endpoint and calls getOrder only if that
 * answer has code 10000. getOrder validates the amount with CheckParmars and posts it with Volley.
 * On success it records the amount and date in a preferences file, then opens a payment screen
 * chosen by verify. isPay maps the cached profile status to dialogs that send the user to profile
 * or identity screens, and pbDialog is shared by both requests.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppSp;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.AddOrderFTFInfo;
import com.br.bravotec.entity.BaseInfo;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.CommonUtils;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.TextUtil;

import java.util.Map;

/**
 * 输入金额
 */
public class InputMoneyActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_input_money;
    private Button next_step_btn;
    private ProgressDialog pbDialog;
    private SPConfig spConfig;
    private SharedPreferences sp, sp_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_money);
        initView();

    }

    private void initView() {
        TextView text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("请输入金额");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The dialog is not cancelable, so it stays up until a response or error callback
        // dismisses it.
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("数据提交中...");
        pbDialog.setCancelable(false);
        spConfig = SPConfig.getInstance(this);
        // sp_money holds the running list of submitted amounts and the last submit time, both
        // written by getOrder.
        sp_money = getSharedPreferences(AppSp.sp_money_small, MODE_PRIVATE);
        ed_input_money = (EditText) findViewById(R.id.ed_input_money);

        next_step_btn = (Button) findViewById(R.id.next_step_btn);
        next_step_btn.setOnClickListener(this);
        // Restyles the shared header with a dark title, a back icon and a white background.
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(
                getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(
                R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_btn:
                // A true result from CommonUtils.isFastDoubleClick drops the tap, so no request is
                // sent.
                if (!CommonUtils.isFastDoubleClick()) {
                    // Any value other than "0" routes through getTasteLimit first. Both paths
                    // order with an empty message and verify "0".
                    if (spConfig.getUserInfo().getProfile().getTaste_status().toString()
                            .equals("0")) {
                        getOrder(ed_input_money.getText().toString(), "", "0");
                    } else {
                        getTasteLimit();
                    }
                }
                break;
        }
    }

    /**
     * 判断是否可以消费
     */
    void isPay() {
        // Status "1" leads to ShowDialog() only when is_pay is "0"; otherwise nothing happens.
        // Each other status shows a dialog through BaseTools.ShowDialog, and that dialog's confirm
        // handler decides where to go.
        String status = spConfig.getUserInfo().getProfile().getStatus();
        if (status.equals("1")) {
            if (spConfig.getUserInfo().getProfile().getIs_pay().equals("0")) {
                ShowDialog();
            }
        } else {
            // 0：未审核 ；1：通过； 2：未完善资料
            if (status.equals("0")) {
                // The under-review dialog (status "0") and the frozen dialog (status "-1") close
                // this screen on confirm.
                BaseTools.ShowDialog(this, "您的资料正在审核中，请耐心等待",
                        new DialogUtil.OnCancleAndConfirmListener() {

                            @Override
                            public void confirm() {
                                finish();
                            }

                            @Override
                            public void cancle() {

                            }
                        });
            } else if (status.equals("-1")) {
                BaseTools.ShowDialog(this, "您的账号已冻结，请联系客服",
                        new DialogUtil.OnCancleAndConfirmListener() {

                            @Override
                            public void confirm() {
                                finish();
                            }

                            @Override
                            public void cancle() {

                            }
                        });
            } else if (status.equals("2")) {
                // For status "2", confirm opens IDCardAndBankActivityNew when status_data info is
                // 1 and MyDataNewActivity otherwise, closing this screen either way.
                BaseTools.ShowDialog(this, "您还未经过实名认证，待完善资料后，可以正常使用支付功能",
                        new DialogUtil.OnCancleAndConfirmListener() {

                            @Override
                            public void confirm() {
                                if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1) {
                                    // The bundle carries these extras to the next screen.
                                    Bundle data = new Bundle();
                                    data.putBoolean("is_ok", false);
                                    data.putBoolean("is_single", true);
                                    // upload_user_type is "2" when user_type is "2", and "1" for
                                    // any other user_type.
                                    if (spConfig.getUserInfo().getProfile()
                                            .getUser_type().equals("2")) {
                                        data.putString(
                                                "upload_user_type", "2");
                                    } else {
                                        data.putString(
                                                "upload_user_type", "1");
                                    }

                                    startIntentPost(InputMoneyActivity.this,
                                            IDCardAndBankActivityNew.class, data);

                                    finish();
                                } else {
                                    startIntent(InputMoneyActivity.this,
                                            MyDataNewActivity.class);
                                    finish();
                                }
                            }

                            @Override
                            public void cancle() {
                            }
                        });
            } else if (status.equals("3")) {
                // For status "3", confirm picks its target by the same status_data info check as
                // status "2".
                BaseTools.ShowDialog(this, "您的资料未通过，请先完善资料",
                        new DialogUtil.OnCancleAndConfirmListener() {

                            @Override
                            public void confirm() {
                                if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1) {
                                    Bundle data = new Bundle();
                                    data.putBoolean("is_ok", false);
                                    data.putBoolean("is_single", true);
                                    if (spConfig.getUserInfo().getProfile()
                                            .getUser_type().equals("2")) {
                                        data.putString(
                                                "upload_user_type", "2");
                                    } else {
                                        data.putString(
                                                "upload_user_type", "1");
                                    }
                                    startIntent(InputMoneyActivity.this,
                                            IDCardAndBankActivityNew.class);

                                    finish();
                                } else {
                                    startIntent(InputMoneyActivity.this,
                                            MyDataNewActivity.class);
                                    finish();
                                }
                            }
                            @Override
                            public void cancle() {

                            }
                        });
            } else {
                // Any remaining status sends the user to MyDataNewActivity on confirm.
                BaseTools.ShowDialog(this, "请完善基本信息",
                        new DialogUtil.OnCancleAndConfirmListener() {

                            @Override
                            public void confirm() {
                                startIntent(InputMoneyActivity.this,
                                        MyDataNewActivity.class);
                                finish();
                            }

                            @Override
                            public void cancle() {

                            }
                        });
            }
        }
    }

    void ShowDialog() {
    }

    /**
     * 获取消费限额
     */
    private void getTasteLimit() {
        // A new Volley queue is built on each call. The amount is sent exactly as typed;
        // validation happens later, inside getOrder.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("money", ed_input_money.getText().toString());
        String url = WebSite.Get_Taste_Url;
        GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(Request.Method.POST,
                url, BaseInfo.class, new Response.Listener<BaseInfo>() {

            @Override
            public void onResponse(BaseInfo arg0) {
                pbDialog.dismiss();
                // Code 10000 is the only accepted result. The amount is read again from the field
                // at that point, so an edit made while waiting is what gets ordered.
                if (arg0.getResult().getCode() == 10000) {
                    getOrder(ed_input_money.getText().toString(), "", "0");
                } else {
                    ShowDialog(arg0.getResult().getMsg().toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                pbDialog.dismiss();
                // Network or parse failures show the Volley error text in the same dialog.
                ShowDialog(arg0.toString());
            }
        }, map);
        queue.add(request);
    }

    /**
     * Shows str in a DialogUtil whose confirm and cancel handlers do nothing; it is used for
     * messages from the limit check.
     */
    void ShowDialog(String str) {
        DialogUtil dialogUtil = new DialogUtil(this, "提示", 1,
                new DialogUtil.OnCancleAndConfirmListener() {

                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancle() {

                    }
                });
        TextView content = new TextView(this);
        content.setText(str);
        dialogUtil.setContent(content);
    }

    /**
     * 获取订单信息
     */
    private void getOrder(final String money, String msg, String verify) {
        // An invalid amount stops here with CheckParmars' toast; no progress dialog is shown and
        // no request is sent.
        if (CheckParmars(money)) {
            pbDialog.show();
            RequestQueue queue = Volley.newRequestQueue(this);
            Map<String, String> map = GetMap.getMap(this);
            map.put("message", msg);
            // msg and verify come from the caller, while chk is always "1".
            map.put("chk", "1");
            map.put("money", money);
            map.put("verify", verify);

            String url = WebSite.FtfOrderUrl;
            GsonRequest<AddOrderFTFInfo> request = new GsonRequest<AddOrderFTFInfo>(
                    Request.Method.POST, url, AddOrderFTFInfo.class,
                    new Response.Listener<AddOrderFTFInfo>() {

                        @Override
                        public void onResponse(AddOrderFTFInfo arg0) {
                            pbDialog.dismiss();
                            if (arg0.getResult().getCode() == 10000) {
                                Bundle bundle = new Bundle();
                                bundle.putString("sn", arg0.getData().getSn());
                                bundle.putString("money", money);
                                // pay_type from the launching intent picks type_name: "2" gives
                                // Constant.TypePay[0] and "1" gives TypePay[1], both with
                                // order_type "2". Any other value leaves both keys out, and a
                                // launch without extras throws here.
                                if (getIntent().getExtras()
                                        .getString("pay_type").equals("2")) {
                                    bundle.putString("type_name",
                                            Constant.TypePay[0]);
                                    bundle.putString("order_type", "2");
                                }
                                else if (getIntent().getExtras()
                                        .getString("pay_type").equals("1")) {
                                    bundle.putString("type_name",
                                            Constant.TypePay[1]);
                                    bundle.putString("order_type", "2");
                                }

                                // type_name:支付方式

                                String string_money = sp_money.getString(
                                        AppSp.sp_money, "0")
                                        + "," + money;
                                // Appends the amount to a comma list that starts from "0", e.g.
                                // stored "0" with money "12.5" gives "0,12.5", then "20" gives
                                // "0,12.5,20". Each commit writes one key synchronously.
                                sp_money.edit()
                                        .putString(AppSp.sp_money,
                                                string_money).commit();
                                sp_money.edit()
                                        .putString(AppSp.sp_time,
                                                BaseTools.getDate()).commit();

                                // verify "1" opens OnePayActivity; any other value opens
                                // Order_PayActivity with the same bundle.
                                if (verify.equals("1")) {
                                    startIntentPost(InputMoneyActivity.this,
                                            OnePayActivity.class, bundle);
                                } else {
                                    startIntentPost(InputMoneyActivity.this,
                                            Order_PayActivity.class, bundle);
                                }
                            } else {
                                String notice = arg0.getResult().getMsg();
                                // For a message containing "CHOICE", the first six characters (the
                                // marker's length) are dropped before display, so "CHOICEPick a
                                // type" shows "Pick a type". This strips the marker only when it
                                // leads the message.
                                if (arg0.getResult().getMsg().contains("CHOICE")) {
                                    String s = notice.substring(6,
                                            notice.length());
                                    ShowMerOrPerDialog(s);
                                } else {
                                    // Other failure codes show the server message as a toast.
                                    ShowToast(InputMoneyActivity.this, arg0
                                            .getResult().getMsg());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // A Volley error shows its message as a toast and closes the progress dialog;
                    // no retry is made.
                    ShowToast(
                            InputMoneyActivity.this,
                            arg0.getMessage());
                    pbDialog.dismiss();
                }
            }, map);
            queue.add(request);
        }
    }

    /**
     * Confirm opens IDCardAndBankActivityNew with upload_user_type "3" and closes this screen.
     * Cancel also closes it, so either choice ends this order attempt.
     */
    void ShowMerOrPerDialog(String str) {
        DialogUtil dialogUtil = new DialogUtil(this, "温馨提示", 2,
                new DialogUtil.OnCancleAndConfirmListener() {

                    @Override
                    public void confirm() {
                        Intent intent = new Intent(InputMoneyActivity.this,
                                IDCardAndBankActivityNew.class);
                        Bundle data = new Bundle();
                        data.putString("upload_user_type", "3");
                        intent.putExtras(data);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void cancle() {
                        finish();
                    }
                });
        TextView content = new TextView(this);
        content.setText(str);
        dialogUtil.setContent(content);
    }

    /**
     * Returns true only when the text is non-empty and parses to a value above zero. For example,
     * "0.01" and "1e3" (1000) pass, while "0", "-5" and "abc" fail.
     */
    private Boolean CheckParmars(String money) {
        TextUtil textUtil = TextUtil.getInstance();
        // Text that is not a number, such as "." or "1.2.3", zero and negative amounts are
        // rejected with a toast.
        if (textUtil.isEmpty(money) || !(parseMoney(money) > 0)) {
            ShowToast(this, getResources().getString(R.string.money_no));
            return false;
        }
        spConfig.getLevelFree();
        return true;
    }

    /**
     * Maps unparseable text to 0 so the caller's greater-than-zero check rejects it. "NaN" does
     * parse, but it also fails that check because any comparison with NaN is false.
     */
    private float parseMoney(String money) {
        try {
            return Float.parseFloat(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
