/*
 * Collects a user's real name and ID number, checks them, and forwards them with the stored mobile
 * number and user type to MyDataNext2Activity. The same activity also holds a bank-info path: a
 * bank list fills a popup picker, a branch search is started for a result, and a confirmation
 * dialog posts everything through Volley. On a success code, that post saves the returned user
 * data and either opens IDCardAndBankActivityNew or just finishes, depending on the "is_single"
 * extra. The static activity field is registered with EventBus in onCreate and unregistered in
 * onDestroy, so a posted CloseActivityEvent can close this screen from elsewhere. onResume
 * re-reads the launch extras and can override the user type read in onCreate.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BankDataInfo;
import com.br.bravotec.entity.CityList;
import com.br.bravotec.entity.City_list;
import com.br.bravotec.entity.CloseActivityEvent;
import com.br.bravotec.entity.LoginInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.PopWindowUtil;
import com.br.bravotec.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

/**
 * Clicks from the back image and the next button arrive in onClick and are routed by view id.
 */
public class MyDataNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * An empty vProvince means no province has been chosen, and the branch-search click refuses to
     * proceed in that case.
     */
    private String vProvince = "";
    private String vCity = "";
    private TextView address_et;
    private LinearLayout layout_select_city;
    private EditText name_et, bank_et, ids_et;
    private TextView text_protocal, text_tel, text_bank, text_title;
    private TextView bank_depost_et;
    private ImageView img_left;
    private DialogUtil loadDialogUtil;
    /**
     * Read from the "is_single" extra in onResume; when true, a successful submit finishes without
     * opening IDCardAndBankActivityNew.
     */
    private boolean isSingle = false;
    private ProgressDialog pbDialog;
    private SPConfig spConfig;
    /**
     * Starts as "1", is replaced by the stored profile's type in onCreate, and then by the
     * "upload_user_type" extra when that extra is not "1"; the final value is forwarded to the
     * next screens.
     */
    private String user_type = "1";
    /**
     * Holds this instance so EventBus registration, unregistration and the response listeners all
     * refer to the same object.
     */
    public static Activity activity, mContext;

    private ArrayList<City_list> city;
    private ArrayList<CityList> cityList;
    private ArrayList<BankDataInfo> banklist;
    /**
     * province_data[i] is the name of cityList entry i, and city_data[i] holds that province's
     * city names; data holds bank names in banklist order, so a popup position indexes both.
     */
    private String[] province_data;
    private String[][] city_data;
    private String[] data;
    private PopWindowUtil popWindowUtil;
    private PopupWindow popupWindow;
    private String stringAddr;
    /**
     * Filled only from the "bank_no" extra returned by the branch search, and sent as "bank_type"
     * on submit.
     */
    private String bank_type;
    private LinearLayout layout_bank_addr;
    private String upLoadType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_new_data);
        // Assigned before registering, because register and the later unregister both use this
        // field rather than this.
        activity = this;
        EventBus.getDefault().register(activity);
        spConfig = SPConfig.getInstance(this);
        // This profile value may be replaced in onResume, which runs after onCreate.
        user_type = spConfig.getUserInfo().getProfile().getUser_type();
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("加载中请稍候...");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(activity);
    }

    /**
     * The EventBus convention delivers posted CloseActivityEvent objects to this method on the
     * main thread; a true getMsg closes the screen.
     */
    public void onEventMainThread(CloseActivityEvent value) {
        if (value.getMsg()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first show and on every return, so the extras are applied again each
        // time; a missing "upload_user_type" defaults to "1", which keeps the profile's type.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isSingle = bundle.getBoolean("is_single", false);
            upLoadType = bundle.getString("upload_user_type", "1");
            if (!upLoadType.equals("1")) user_type = upLoadType;
        }
    }

    private void getCityList() {
        pbDialog.show();
        RequestParam mAuthPara = new RequestParam(WebSite.Get_City_List_Url, null, this, 45, AppConfig.PFID);
        Connect.getInstance().httpUtil(mAuthPara, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                // The listener hands back a plain Object, so the result is cast to the list type
                // this request expects; the dialog is dismissed before the null check, so it
                // closes either way.
                cityList = (ArrayList<CityList>) obj;
                Log.e("城市列表", String.valueOf(cityList));
                pbDialog.dismiss();
                if (cityList != null) {
                    // Builds jagged arrays; for example, two provinces with 3 and 1 cities give
                    // province_data of length 2, city_data[0] of length 3 and city_data[1] of
                    // length 1.
                    province_data = new String[cityList.size()];
                    city_data = new String[cityList.size()][];
                    for (int i = 0; i < cityList.size(); i++) {
                        province_data[i] = cityList.get(i).getProvance_name();
                        int citysize = cityList.get(i).getCity().size();
                        city = cityList.get(i).getCity();
                        city_data[i] = new String[citysize];
                        for (int j = 0; j < citysize; j++) {
                            String s = city.get(j).getCity_name();
                            city_data[i][j] = new String(s);
                            Log.e("city_name列表", s);
                        }
                    }
                    // This pass only logs every city name and changes no state.
                    for (int i = 0; i < city_data.length; i++) {
                        for (int j = 0; j < city_data[i].length; j++) {
                            Log.e("city列表", city_data[i][j] + " ");
                        }
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(MyDataNewActivity.this, error, Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        });

    }

    void initView() {
        text_tel = (TextView) findViewById(R.id.text_phone);
        // onCreate sets spConfig before calling initView, so the mobile number from the saved
        // profile is shown here.
        if (spConfig != null) {
            text_tel.setText(spConfig.getUserInfo().getProfile().getMobile());
        }
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("填写真实信息");
        img_left = (ImageView) findViewById(R.id.head_img_left);
        img_left.setOnClickListener(this);
        img_left.setVisibility(View.VISIBLE);
        bank_et = (EditText) findViewById(R.id.ed_banknum);
        name_et = (EditText) findViewById(R.id.ed_name);
        ids_et = (EditText) findViewById(R.id.ed_idnum);
        Button next = (Button) findViewById(R.id.next_btn_ok);
        next.setOnClickListener(this);
        // Styles the shared header with a white background, a black title and a back icon.
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        img_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn_ok:
                next();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.layout_bank_addr:
                // The branch search needs a chosen province; it receives the city, province and
                // displayed bank name and is started with request code 1 so its choice returns to
                // onActivityResult.
                if (vProvince.equals("")) {
                    ShowToast(activity, "请选择省份城市");
                } else {
                    // 支行搜索
                    Intent intent = new Intent(activity, SearchBankAddrActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("city", vCity);
                    bundle.putString("province", vProvince);
                    bundle.putString("bank_type", text_bank.getText().toString());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.text_bank:
                // The first click only loads the list, and getBankList shows the first bank as the
                // default; later clicks open the picker built from data.
                if (banklist == null || banklist.isEmpty())
                    getBankList();
                else {
                    popWindowUtil = new PopWindowUtil(this, data, new PopWindowUtil.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            text_bank.setText(data[position]);
                            popWindowUtil.dismiss();
                        }
                    });
                    popupWindow = popWindowUtil.getmPopupWindow();
                    // The popup matches the bank field's width, takes a third of the window
                    // height, and opens 5 pixels below the field.
                    popupWindow.setWidth(text_bank.getWidth());
                    popupWindow.setHeight(BaseTools.getWindowsHeigth(this) / 3);
                    popupWindow.showAsDropDown(text_bank, 0, 5);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is accepted whatever the request code; "addr" fills the address view and
        // "bank_no" becomes bank_type.
        if (resultCode == Activity.RESULT_OK) {
            stringAddr = data.getStringExtra("addr");
            address_et.setText(stringAddr);
            bank_type = data.getStringExtra("bank_no");
        }
    }

    /// 银行列表
    private void getBankList() {
        pbDialog.show();
        RequestParam mAuthPara = new RequestParam(WebSite.BANK_UR, null, MyDataNewActivity.this, 40, AppConfig.PFID);
        Connect.getInstance().httpUtil(mAuthPara, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                Log.e("银行列表", String.valueOf(obj));
                banklist = (ArrayList<BankDataInfo>) obj;
                Log.e("银行列表banklist", String.valueOf(banklist));
                if (banklist != null) {
                    // data is kept parallel to banklist, so index i in the picker is bank i.
                    data = new String[banklist.size()];
                    for (int i = 0; i < banklist.size(); i++) {
                        data[i] = banklist.get(i).getName();
                    }
                    // The first bank in the list becomes the default choice when there is one.
                    if (data.length > 0) {
                        text_bank.setText(data[0]);
                    }
                    pbDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(MyDataNewActivity.this, error, Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        });
    }

    /// 下一步
    private void next() {
        // Proceeds only when check passes; the name and ID are trimmed, and the account is the
        // mobile number from the stored profile, not user input.
        if (check()) {
            Intent intent = new Intent(this, MyDataNext2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", name_et.getText().toString().trim());
            bundle.putString("idcard", ids_et.getText().toString().trim());
            bundle.putString("account", spConfig.getUserInfo().getProfile().getMobile());
            bundle.putString("upload_user_type", user_type);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Shows the loading dialog, then posts the form fields on top of the base map from GetMap,
     * with "type" fixed to "1".
     */
    private void postPutInfo() {
        isShowDialog(true);
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("type", "1");
        map.put("name", "" + name_et.getText().toString().trim());
        map.put("card_no", "" + ids_et.getText().toString().trim());
        map.put("bank", "" + text_bank.getText().toString().trim());
        map.put("bank_name", "" + bank_depost_et.getText().toString().trim());
        map.put("bank_no", "" + bank_et.getText().toString().trim());
        map.put("bank_address", "" + address_et.getText().toString().trim());
        // Carries whatever the last branch-search result set, since nothing else assigns
        // bank_type.
        map.put("bank_type", bank_type);


        GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(Request.Method.POST,
                WebSite.IMPROVE_INFORMATION,
                LoginInfo.class, new Response.Listener<LoginInfo>() {

            @Override
            public void onResponse(LoginInfo response) {
                isShowDialog(false);
                // Code 10000 is treated as success: the returned data replaces the stored user
                // info, IDCardAndBankActivityNew opens unless isSingle is set, and this screen
                // finishes in both cases. Any other code shows the server's message and keeps the
                // screen open.
                if (response.getResult().getCode() == 10000) {
                    spConfig.saveUserInfo(response.getData());
                    Log.e("提交基础信息获取的数据", "" + response.getData());
                    if (!isSingle) {
                        Intent intent = new Intent(MyDataNewActivity.activity, IDCardAndBankActivityNew.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("upload_user_type", user_type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    Toast.makeText(MyDataNewActivity.activity, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network or parse error only hides the loading dialog and shows nothing to the
                // user.
                isShowDialog(false);
            }

        }, map);

        // Uses a 10000 ms timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);

    }

    /**
     * 展示填写信息确认提示框
     */
    void ShowDialog() {

        // The post runs only from confirm, so the submit happens after the user accepts the
        // summary; cancel leaves everything unchanged.
        DialogUtil dialogUtil = new DialogUtil(this, "温馨提示", 2, new DialogUtil.OnCancleAndConfirmListener() {
            @Override
            public void confirm() {
                postPutInfo();

            }

            @Override
            public void cancle() {

            }
        });
        // The summary shows the trimmed name, ID number and card number under the warning text.
        TextView textView = new TextView(this);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("请仔细确认您的银行卡信息是否填写正确，一经提交无法修改，填错信息将无法到账！").append("\n");
        stringBuilder.append("姓名：").append(name_et.getText().toString().trim()).append("\n");
        stringBuilder.append("身份证：").append(ids_et.getText().toString().trim()).append("\n");
        stringBuilder.append("卡号：").append(bank_et.getText().toString().trim());

        textView.setText(stringBuilder.toString());
        dialogUtil.setContent(textView);
    }

    /**
     * 检查输入框是否为空
     */
    private boolean check() {
        // Failures are accumulated instead of returning early, so every failing field shows its
        // own toast; an empty ID fails both the emptiness check and the length check, so two
        // messages show.
        boolean is = true;
        TextUtil textUtil = TextUtil.getInstance();
        String name = name_et.getText().toString();
        if (textUtil.isEmpty(name)) {
            Toast.makeText(this, getResources().getString(R.string.real_name), Toast.LENGTH_SHORT).show();
            is = false;
        }
        String ids = ids_et.getText().toString();
        if (textUtil.isEmpty(ids)) {
            Toast.makeText(this, getResources().getString(R.string.idnumber), Toast.LENGTH_SHORT).show();
            is = false;
        }
        // Accepts IDs of 16 to 18 characters; for example, 18 passes and 15 fails.
        if (ids.length() < 16 || ids.length() > 18) {
            Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
            is = false;
        }
        return is;

    }

    /**
     * Creates the loading dialog lazily once and reuses it; dismissal is skipped when it was never
     * created or is not showing.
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
