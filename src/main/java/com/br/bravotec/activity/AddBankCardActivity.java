/*
 * Lets the signed-in user bind a credit card to their profile. On creation it fills in the
 * holder's name and masked ID number from the stored user info. It then fetches the bank list,
 * keeps the bank names and numbers in two parallel arrays, and preselects the first entry. The
 * bank row opens a drop-down of those names, and a pick stores the matching number in credit_num.
 * The confirm button checks the form and posts the binding request, moving to the card list on
 * success. An SMS-code countdown uses the time and isget fields: a Timer's ticks are passed to a
 * Handler, which updates the label.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BankListDataInfo;
import com.br.bravotec.entity.Bank_TypeInfo;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.NetWorkUtil;
import com.br.bravotec.util.PopWindowUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate to the instance being created, giving static access to this screen.
     */
    public static Activity activity;
    private ArrayList<BankListDataInfo> banklist;
    private EditText confirmation_code;
    /**
     * Number of the chosen bank, taken from dataNum at the same index as the shown name;
     * bindBankMethod refuses to submit while it is null.
     */
    private String credit_num;
    /**
     * Bank names for the drop-down, index-aligned with dataNum; both are rebuilt from banklist
     * when the list arrives and stay null until then.
     */
    private String[] data;
    private String[] dataNum;
    private EditText edit_card;
    private EditText edit_tel;
    private TextView get_confirmation_code;
    private ImageView icon_select;
    private LinearLayout layout_select_bank;
    private ProgressDialog pbDialog;
    private PopWindowUtil popWindowUtil;
    private PopupWindow popupWindow;
    private SPConfig spConfig;
    private TextView text_idcard;
    private TextView text_name;
    private Timer timer;
    private TimerTask timerTask;
    private TextView tv_bind_bank;
    private TextView tv_select_bank;
    /**
     * Seconds left in the SMS countdown; the callback takes one off per tick and puts it back to
     * 180 when it reaches zero.
     */
    private int time = 180;
    /**
     * Cleared whenever the countdown ends or the code request fails.
     */
    private Boolean isget = false;
    // Counts the SMS code countdown down once per tick and resets it at zero
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            AddBankCardActivity addBankCardActivity = AddBankCardActivity.this;
            addBankCardActivity.time--;
            AddBankCardActivity.this.get_confirmation_code.setText("短信验证(" + AddBankCardActivity.this.time + "s)");
            // At zero the timer is cancelled before time is restored to 180; otherwise the next
            // tick would start counting down again from 180.
            if (AddBankCardActivity.this.time == 0) {
                AddBankCardActivity.this.stopTimeMeter();
                AddBankCardActivity.this.get_confirmation_code.setText("获取验证码");
                AddBankCardActivity.this.time = 180;
                AddBankCardActivity.this.isget = false;
                return false;
            }
            return false;
        }
    };
    /**
     * Built during construction with no Looper argument, so it binds to the constructing thread's
     * Looper, the main thread for an Activity; the Timer's background ticks are handled there,
     * where the label may be changed.
     */
    private Handler handler = new Handler(this.callback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbankcard);
        activity = this;
        this.spConfig = SPConfig.getInstance(this);
        this.pbDialog = new ProgressDialog(this);
        this.pbDialog.setMessage("请稍候...");
        // initView must run before getBankList because the list callback writes into
        // tv_select_bank; the progress dialog is built first because getBankList shows it at once.
        initView();
        getBankList();
    }

    void initView() {
        this.text_name = (TextView) findViewById(R.id.activity_text_name);
        this.tv_bind_bank = (TextView) findViewById(R.id.tv_bind_bank);
        this.tv_select_bank = (TextView) findViewById(R.id.tv_select_bank);
        this.layout_select_bank = (LinearLayout) findViewById(R.id.layout_select_bank);
        this.edit_tel = (EditText) findViewById(R.id.activity_edit_phone_num);
        this.get_confirmation_code = (TextView) findViewById(R.id.get_confirmation_code);
        this.text_idcard = (TextView) findViewById(R.id.activity_text_idcard);
        this.icon_select = (ImageView) findViewById(R.id.icon_select);
        this.edit_card = (EditText) findViewById(R.id.activity_edit_bank_card);
        this.confirmation_code = (EditText) findViewById(R.id.activity_edit_confirmation_code);
        Button activity_add_text_ok = (Button) findViewById(R.id.activity_add_text_ok);
        // Name and ID number come from the cached user info in SPConfig; a null user info or
        // profile would throw here.
        this.text_name.setText(this.spConfig.getUserInfo().getProfile().getName());
        findViewById(R.id.head_img_left).setOnClickListener(this);
        this.layout_select_bank.setOnClickListener(this);
        activity_add_text_ok.setOnClickListener(this);
        TextView text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setText("添加信用卡");
        this.text_name.setText(this.spConfig.getUserInfo().getProfile().getName());
        this.tv_bind_bank.setText("请绑定" + this.spConfig.getUserInfo().getProfile().getName() + "本人名下的信用卡");
        String idcard = this.spConfig.getUserInfo().getProfile().getCard_no();
        // Only the first and last four characters of the ID number are shown; see SubBank.
        this.text_idcard.setText(SubBank(idcard));
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
        ChangeStyleUtil.selectStyleMethod(this, 0, new Button[]{activity_add_text_ok});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                return;
            case R.id.layout_select_bank:
                // A new popup is built on every tap from the current data array; a pick copies the
                // name to the label and the same index of dataNum into credit_num, keeping the two
                // in step.
                this.popWindowUtil = new PopWindowUtil(this, this.data, new PopWindowUtil.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        AddBankCardActivity.this.tv_select_bank.setText(AddBankCardActivity.this.data[position]);
                        AddBankCardActivity.this.credit_num = AddBankCardActivity.this.dataNum[position];
                        AddBankCardActivity.this.popWindowUtil.dismiss();
                    }
                });
                this.popupWindow = this.popWindowUtil.getmPopupWindow();
                this.popupWindow.setWidth(this.tv_select_bank.getWidth());
                // Height is half the window height minus 50 px, so a 1920 px window gives 910 px;
                // the popup matches the label's width and drops 5 px below it.
                this.popupWindow.setHeight((BaseTools.getWindowsHeigth(this) / 2) - 50);
                this.popupWindow.showAsDropDown(this.tv_select_bank, 0, 5);
                return;
            case R.id.activity_add_text_ok:
                bindBankMethod();
                return;
            default:
                return;
        }
    }

    /**
     * Validates the form, posts the binding data, and hands control to the card list on success.
     */
    private void bindBankMethod() {
        // Every checked field must be non-blank after trimming, and credit_num must already be set
        // by the bank list or the drop-down.
        if (this.edit_card.getText().toString().trim().length() <= 0 || this.text_name.getText().toString().trim().length() <= 0 || this.edit_card.getText().toString().trim().length() <= 0 || this.tv_select_bank.getText().toString().trim().length() <= 0 || this.text_idcard.getText().toString().trim().length() <= 0 || this.edit_tel.getText().toString().trim().length() <= 0 || this.credit_num == null) {
            ShowToast(this, "请将信息填写完整");
            return;
        }
        this.pbDialog.show();
        // Each submission creates its own Volley queue; the progress dialog shown above is
        // dismissed in both callbacks.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("name", this.text_name.getText().toString());
        map.put("credit_no", this.edit_card.getText().toString());
        map.put("credit_type", this.tv_select_bank.getText().toString());
        // The ID number is sent from the stored profile, not from text_idcard, which only holds
        // the masked form.
        map.put("card_no", this.spConfig.getUserInfo().getProfile().getCard_no());
        map.put("mobile", this.edit_tel.getText().toString());
        map.put("credit_num", this.credit_num);
        // Method 1 is Volley's POST; a result code of 10000 counts as success, and any other code
        // only shows the server's message.
        GsonRequest<RcodeInfo> request = new GsonRequest<>(1, WebSite.BANK_IDENTIFICATION_URL, RcodeInfo.class, new Response.Listener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo arg0) {
                Log.e("获取的数据", arg0.toString());
                if (arg0.getResult().getCode() == 10000) {
                    BaseActivity.ShowToast(AddBankCardActivity.this, arg0.getResult().getMsg());
                    AddBankCardActivity.this.startActivity(new Intent(AddBankCardActivity.this, Bank_List_Activity.class));
                    // The screen finishes after starting the card list, so going back skips this
                    // form.
                    AddBankCardActivity.this.finish();
                } else {
                    BaseActivity.ShowToast(AddBankCardActivity.this, arg0.getResult().getMsg());
                }
                AddBankCardActivity.this.pbDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                BaseActivity.ShowToast(AddBankCardActivity.this, arg0.toString());
                AddBankCardActivity.this.pbDialog.dismiss();
            }
        }, map);
        queue.add(request);
    }

    /**
     * Masks a number to its first and last four characters around four asterisks. Example:
     * "1234567890" gives "1234****7890"; "12345" gives "1234****2345", with the two parts
     * overlapping; four or fewer characters give just "****"; a null argument throws on length().
     */
    public String SubBank(String num) {
        String sub1 = "";
        String sub2 = "";
        int leg = num.length();
        if (leg > 4) {
            sub1 = num.substring(0, 4);
            sub2 = num.substring(leg - 4, leg);
        }
        return sub1 + "****" + sub2;
    }

    /**
     * Looks up the bank and card type for the typed number and, on result code 10000, opens
     * AddBankInfoActivity with the card number, bank name and card type in a bundle; a blank
     * number only shows a prompt.
     */
    void getBankType() {
        if (this.edit_card.getText().toString().trim().length() > 0) {
            this.pbDialog.show();
            RequestQueue queue = Volley.newRequestQueue(this);
            Map<String, String> map = GetMap.getMap(this);
            map.put("credit_no", this.edit_card.getText().toString());
            GsonRequest<Bank_TypeInfo> request = new GsonRequest<>(1, WebSite.Get_Bank_type, Bank_TypeInfo.class, new Response.Listener<Bank_TypeInfo>() {
                @Override
                public void onResponse(Bank_TypeInfo arg0) {
                    if (arg0.getResult().getCode() == 10000) {
                        Bundle bundle = new Bundle();
                        bundle.putString("card", AddBankCardActivity.this.edit_card.getText().toString());
                        bundle.putString("bank_name", arg0.getData().getBank());
                        bundle.putString("bank_type", arg0.getData().getCard());
                        BaseActivity.startIntentPost(AddBankCardActivity.this, AddBankInfoActivity.class, bundle);
                    } else {
                        BaseActivity.ShowToast(AddBankCardActivity.this, arg0.getResult().getMsg());
                    }
                    AddBankCardActivity.this.pbDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    BaseActivity.ShowToast(AddBankCardActivity.this, arg0.toString());
                    AddBankCardActivity.this.pbDialog.dismiss();
                }
            }, map);
            queue.add(request);
            return;
        }
        ShowToast(this, "请输入卡号");
    }

    /**
     * Shows an information dialog whose confirm and cancel handlers do nothing; the text view is
     * attached after the dialog is constructed.
     */
    void showDailog() {
        DialogUtil dialogUtil = new DialogUtil(this, "持卡人说明", 1, new DialogUtil.OnCancleAndConfirmListener() {
            @Override
            public void confirm() {
            }

            @Override
            public void cancle() {
            }
        });
        TextView content = new TextView(this);
        content.setText("为了您的资金安全，只能绑定持卡人本人的银行卡,更多帮助，请咨询客服400-0000-000");
        dialogUtil.setContent(content);
    }

    /**
     * Returns true only if a network connection exists and, when isCode is true, the code field is
     * filled; checking stops at the first failure, which shows its own toast.
     */
    private Boolean isNext(Boolean isCode) {
        if (isCode.booleanValue() && this.confirmation_code.getText().toString().trim().equals("")) {
            ShowToast(this, "请输入验证码");
            return false;
        } else if (!NetWorkUtil.isNetworkConnected(this)) {
            ShowToast(this, "网络没有连接");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts the countdown before sending the request, so the label changes at once; a result
     * other than 10000, or a network error, restores the label text and clears isget.
     */
    private void getIdentifyingCode() {
        String phone = this.edit_tel.getText().toString();
        this.get_confirmation_code.setText("短信验证(" + this.time + "s)");
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, getResources().getString(R.string.send_hint), 0).show();
        timeMeter();
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("type", "bankCode");
        map.put("mobile", phone);
        GsonRequest<RcodeInfo> request = new GsonRequest<>(1, WebSite.Add_Bank_SendCode_url, RcodeInfo.class, new Response.Listener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo arg0) {
                if (arg0.getResult().getCode() != 10000) {
                    BaseActivity.ShowToast(AddBankCardActivity.this, arg0.getResult().getMsg());
                    AddBankCardActivity.this.get_confirmation_code.setText("获取验证码");
                    AddBankCardActivity.this.isget = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                AddBankCardActivity.this.get_confirmation_code.setText("获取验证码");
                AddBankCardActivity.this.isget = false;
            }
        }, map);
        queue.add(request);
    }

    /**
     * Any earlier timer is stopped first so two timers never tick at once; the new one fires
     * immediately and then every 1000 ms, each tick sending message 0 to the handler.
     */
    private void timeMeter() {
        stopTimeMeter();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                AddBankCardActivity.this.handler.sendEmptyMessage(0);
            }
        };
        this.timer.schedule(this.timerTask, 0L, 1000L);
    }

    /**
     * When a timer exists, both it and its task are cancelled and set to null; with no timer the
     * call does nothing.
     */
    private void stopTimeMeter() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
        }
    }

    /**
     * Loads the banks through the shared Connect helper and fills the parallel name and number
     * arrays used by the drop-down.
     */
    private void getBankList() {
        this.pbDialog.show();
        RequestParam param = new RequestParam(WebSite.BANK_LIST_URL, null, this, 99, AppConfig.PFID);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to a list of BankListDataInfo; a null result leaves data and
                // dataNum unchanged.
                AddBankCardActivity.this.banklist = (ArrayList) result;
                if (AddBankCardActivity.this.banklist != null) {
                    AddBankCardActivity.this.data = new String[AddBankCardActivity.this.banklist.size()];
                    AddBankCardActivity.this.dataNum = new String[AddBankCardActivity.this.banklist.size()];
                    for (int i = 0; i < AddBankCardActivity.this.banklist.size(); i++) {
                        AddBankCardActivity.this.data[i] = ((BankListDataInfo) AddBankCardActivity.this.banklist.get(i)).getName();
                        AddBankCardActivity.this.dataNum[i] = ((BankListDataInfo) AddBankCardActivity.this.banklist.get(i)).getNum();
                    }
                    // Preselecting index 0 sets credit_num, so a user who never opens the
                    // drop-down can still submit; an empty list leaves both the label and
                    // credit_num untouched.
                    if (AddBankCardActivity.this.data.length > 0) {
                        AddBankCardActivity.this.tv_select_bank.setText(AddBankCardActivity.this.data[0]);
                        AddBankCardActivity.this.credit_num = AddBankCardActivity.this.dataNum[0];
                    }
                    AddBankCardActivity.this.pbDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String message) {
                // The message from Connect is shown briefly and the dialog closed.
                Toast.makeText(AddBankCardActivity.this, message, 0).show();
                AddBankCardActivity.this.pbDialog.dismiss();
            }
        });
    }
}
