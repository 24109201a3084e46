/*
 * Collects a user's bank card details and posts them, along with the name and ID number carried in
 * the launching Intent, to the information endpoint. onCreate starts two lookups through Connect:
 * a bank list that fills a drop-down, and a province/city list that builds a province-to-cities
 * map and a bottom wheel dialog. Confirming a province and city fills strPandC, which unlocks
 * SearchBankAddrActivity; its result supplies the branch address and bank_type. Submitting runs
 * check(), then a confirm dialog, then a Volley POST. On success it saves the returned user info,
 * may start a follow-up screen chosen from profile status, finishes, and posts a
 * CloseActivityEvent on EventBus.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.PopWindowUtil;
import com.br.bravotec.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 填写真实信息
 */
public class MyDataNextActivity extends BaseActivity implements
        View.OnClickListener, OnWheelChangedListener {
    /**
     * Set to the newest instance in onCreate and used as the Context for the Intents and toasts
     * started from callbacks.
     */
    public static Activity activity;
    private ArrayList<CityList> cityList;
    private ArrayList<City_list> city;
    /**
     * province_data and city_data share an index: city_data[i] holds the city names of
     * province_data[i].
     */
    private String[] province_data;
    private String[][] city_data;
    private ArrayList<BankDataInfo> banklist;
    /**
     * Bank names in the same order as banklist; the popup shows this array, and a tapped position
     * indexes straight back into it.
     */
    private String[] data;
    private SPConfig spConfig;
    private PopupWindow popupWindow;
    private PopWindowUtil popWindowUtil;
    private TextView text_bank, text_tel, address_et, bank_depost_et;
    private TextView tv_btn_sure, tv_btn_cancel;
    private TextView text_title;
    private ImageView img_left;
    private LinearLayout layout_bank_addr, layout_select_city,
            layout_select_province;
    private DialogUtil loadDialogUtil;
    private WheelView mProvince;
    private WheelView mCity;
    private Dialog dialog;
    private View view;
    private String mCurrentProviceName;
    private String vProvince = "", vCity = "", mCurrentCityName;
    private String[] mProvinceDatas;
    private EditText name_et, ids_et, bank_et, ed_reserved_mobile;
    private String stringAddr;
    private ProgressDialog pbDialog;
    /**
     * Read from the "is_single" extra; when true, a successful submit finishes without starting a
     * follow-up screen.
     */
    private boolean isSingle = false;
    private String upLoadType;
    /**
     * True only when the profile status is "3" at creation; the post-submit routing needs it
     * before it will consider the photo or list screens.
     */
    private boolean isRegister = false;
    /**
     * Starts as "1", is replaced by the profile's type in onCreate, and then by the
     * "upload_user_type" extra unless that extra is "1"; the final value is forwarded to the next
     * screen.
     */
    private String user_type = "1";
    /**
     * key - 省 value - 市
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

    private TextView text_protocal;
    /**
     * Filled from the "bank_no" extra that SearchBankAddrActivity returns, and posted as
     * "bank_type".
     */
    private String bank_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_next_data);
        activity = this;
        spConfig = SPConfig.getInstance(this);
        user_type = spConfig.getUserInfo().getProfile().getUser_type();
        if (spConfig.getUserInfo().getProfile().getStatus().equals("3"))
            isRegister = true;
        else
            isRegister = false;
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("加载中请稍候...");
        // initView has to run before either request, because the bank callback writes into
        // text_bank and both callbacks use pbDialog; the two requests share that dialog, so
        // whichever finishes first dismisses it.
        initView();
        getBankList();
        getCityList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read in onResume, so they are applied again each time the screen returns. For
        // example, upload_user_type "2" turns user_type into "2", while a missing extra defaults
        // to "1" and leaves the profile value in place.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isSingle = extras.getBoolean("is_single", false);
            upLoadType = extras.getString("upload_user_type", "1");
            if (!upLoadType.equals("1")) {
                user_type = upLoadType;
            }
        }

    }


    /**
     * Province name joined to city name once the wheel dialog is confirmed; it stays empty until
     * then and gates both the branch search and check().
     */
    private String strPandC = "";

    /**
     * 获取城市列表
     */
    private void getCityList() {
        // Called from onCreate and again from onClick while cityList is still null, so a tap after
        // a failed load retries the request.
        pbDialog.show();
        RequestParam param = new RequestParam(WebSite.Get_City_List_Url,
                null, this, 45, AppConfig.PFID);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

            @Override
            public void onSuccess(Object object) {
                cityList = (ArrayList<CityList>) object;
                Log.e("城市列表", String.valueOf(cityList));
                pbDialog.dismiss();
                // With a null list, no dialog or wheels are built; cityList stays null, so the
                // next tap on the city row requests the list again instead of opening a dialog.
                if (cityList != null) {
                    province_data = new String[cityList.size()];
                    city_data = new String[cityList.size()][];
                    mProvinceDatas = new String[cityList.size()];
                    // For provinces [A, B] where B has cities [x, y], this yields mProvinceDatas =
                    // [A, B], city_data[1] = [x, y] and map entry B -> [x, y]. If a province name
                    // repeats, the map keeps the cities of the last one.
                    for (int i = 0; i < cityList.size(); i++) {
                        String province = cityList.get(i).getProvance_name();
                        province_data[i] = cityList.get(i).getProvance_name();
                        mProvinceDatas[i] = cityList.get(i).getProvance_name();
                        int city_length = cityList.get(i).getCity().size();
                        city = cityList.get(i).getCity();
                        city_data[i] = new String[city_length];
                        String[] mCitiesDatas = new String[city_length];
                        for (int j = 0; j < city_length; j++) {
                            String city_name = city.get(j).getCity_name();
                            mCitiesDatas[j] = city.get(j).getCity_name();
                            city_data[i][j] = new String(city_name);
                            Log.e("city_name列表", city_name);
                        }

                        mCitisDatasMap.put(province, mCitiesDatas);
                    }
                    for (int k = 0; k < city_data.length; k++) {
                        for (int l = 0; l < city_data[k].length; l++) {
                            Log.e("city列表", city_data[k][l] + " ");
                        }
                    }

                    // The wheels must exist before updateCities reads mProvince and mCity, so the
                    // dialog is built first.
                    initWhellView();
                    updateCities();
                    mProvince
                            .setViewAdapter(new ArrayWheelAdapter<String>(
                                    MyDataNextActivity.this, mProvinceDatas));

                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(MyDataNextActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
                pbDialog.dismiss();
            }
        });
    }

    /**
     * 初始化WheelView
     */
    private void initWhellView() {
        // A fresh dialog and fresh wheels are created on each successful city load, replacing any
        // earlier ones.
        dialog = new Dialog(this, R.style.DialgoStyle);
        view = LayoutInflater.from(this).inflate(R.layout.city_dialog, null);
        layout_select_province = (LinearLayout) view
                .findViewById(R.id.layout_select_province);
        tv_btn_sure = (TextView) view.findViewById(R.id.tv_btn_sure);
        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        mProvince = (WheelView) view.findViewById(R.id.id_province);
        mCity = (WheelView) view.findViewById(R.id.id_city);

        // Each wheel shows five rows at a time.
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);

        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
                mProvinceDatas));

        // 添加change事件
        mProvince.addChangingListener(this);
        // 添加change事件
        mCity.addChangingListener(this);

        // Both buttons are routed to this activity's onClick, under the tv_btn_sure and
        // tv_btn_cancel cases.
        tv_btn_sure.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);

    }

    @SuppressWarnings("deprecation")
    void initView() {

        layout_select_city = (LinearLayout) findViewById(R.id.layout_select_city);
        layout_bank_addr = (LinearLayout) findViewById(R.id.layout_bank_addr);
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("填写真实信息");
        img_left = (ImageView) findViewById(R.id.head_img_left);
        img_left.setOnClickListener(this);
        img_left.setVisibility(View.VISIBLE);
        layout_select_city.setOnClickListener(this);
        layout_bank_addr.setOnClickListener(this);
        text_bank = (TextView) findViewById(R.id.text_bank);
        text_bank.setOnClickListener(this);

        bank_et = (EditText) findViewById(R.id.ed_banknum);
        address_et = (TextView) findViewById(R.id.ed_account_address);
        bank_depost_et = (TextView) findViewById(R.id.ed_from);
        ed_reserved_mobile = (EditText) findViewById(R.id.ed_reserved_mobile);
        Button nextBtn = (Button) findViewById(R.id.next_btn_ok);
        nextBtn.setOnClickListener(this);
        // 改变导航栏颜色,字体颜色
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        // Sets a dark back icon on the white header set just below.
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
        // 按钮样式
        ChangeStyleUtil.selectStyleMethod(this, 0, new Button[]{nextBtn});

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_city:
                // A non-null cityList means the success branch ran and created the dialog, so
                // initCityDialog can use it.
                if (cityList == null) {
                    getCityList();
                } else {
                    initCityDialog();

                }

                break;
            case R.id.layout_bank_addr:
                try {
                    // A non-empty strPandC means a province and city were confirmed. Their names
                    // and the selected bank text go to the search screen under request code 1, and
                    // onActivityResult reads the reply.
                    if (!strPandC.equals("") && !strPandC.isEmpty() && strPandC != null) {
                        Intent intent = new Intent(activity,SearchBankAddrActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("city", mCurrentCityName);
                        bundle.putString("province", mCurrentProviceName);
                        String string = text_bank.getText().toString();
                        bundle.putString("bank_type", string);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,1);
                    }else {
                        ShowToast(activity, "请选择省份城市");
                    }
                }catch (Exception e){

                }

                break;
            case R.id.text_bank:
                // If the bank list has not loaded or came back empty, tapping requests it again
                // instead of opening the popup.
                if (banklist != null && !banklist.isEmpty()) {
                    popWindowUtil = new PopWindowUtil(this, data,
                            new PopWindowUtil.ItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The chosen name lands in text_bank, which is later posted as
                                    // "bank".
                                    text_bank.setText(data[position]);
                                    popWindowUtil.dismiss();
                                }
                            });
                    popupWindow = popWindowUtil.getmPopupWindow();
                    // The popup matches the width of the bank field, takes a third of the height
                    // BaseTools reports, and drops 5 pixels below the field.
                    popupWindow.setWidth(text_bank.getWidth());
                    popupWindow.setHeight(BaseTools.getWindowsHeigth(this) / 3);
                    popupWindow.showAsDropDown(text_bank, 0, 5);
                } else {
                    getBankList();
                }
                break;
            case R.id.next_btn_ok:
                next();
                break;
            case R.id.tv_btn_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_btn_sure:
                // mCurrentProviceName is kept in step with the province wheel by updateCities, so
                // the city index points into that province's array. Example: province B with the
                // city wheel at 1 gives city y and strPandC "By".
                int pCurrent = mCity.getCurrentItem();
                mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
                strPandC = mCurrentProviceName + mCurrentCityName;
                // This text is what check() validates as the deposit bank and what the submit
                // posts as "bank_name".
                bank_depost_et.setText(strPandC);
                dialog.dismiss();
                break;
            case R.id.head_img_left:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Stretches the dialog window to the full display width with no decor padding, and pins it to
     * the bottom before showing the shared wheel view.
     */
    private void initCityDialog() {
        Window win = dialog.getWindow();

        WindowManager windowManager = getWindowManager();
        View decorView = win.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        win.setAttributes(lp);

        win.setGravity(Gravity.BOTTOM);
        win.setContentView(view);
        dialog.show();
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Each province change resets the city wheel to its first item. A province with no map
        // entry gets a single blank row, so the wheel is never left without an adapter.
        int pCurrent = mProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mCity.setCurrentItem(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates the fields; a cancelled search keeps the previous address and
        // bank_type.
        if (resultCode == RESULT_OK) {
            stringAddr = data.getStringExtra("addr");
            address_et.setText(stringAddr);
            bank_type = data.getStringExtra("bank_no");
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only province turns rebuild the city wheel; the city position is read later, when Sure
        // is tapped.
        if (wheel == mProvince) {
            updateCities();
        }
    }

    private void getBankList() {
        pbDialog.show();
        RequestParam param = new RequestParam(WebSite.BANK_UR, null, this, 40,
                AppConfig.PFID);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

            @Override
            public void onSuccess(Object object) {
                Log.e("银行列表", String.valueOf(object));
                // The response is cast to a bank list; the first bank name is preselected so the
                // bank field is not empty after loading.
                banklist = (ArrayList<BankDataInfo>) object;
                Log.e("银行列表banklist", String.valueOf(banklist));
                if (banklist != null) {
                    data = new String[banklist.size()];
                    for (int i = 0; i < banklist.size(); i++) {
                        data[i] = banklist.get(i).getName();
                    }
                    if (data.length > 0) {
                        text_bank.setText(data[0]);
                    }
                    pbDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(MyDataNextActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
                pbDialog.dismiss();
            }
        });
    }

    /**
     * Nothing is sent until every check passes and the user confirms in the dialog.
     */
    private void next() {
        if (check()) {
            ShowDialog();
        }

    }

    private void postPutInfo() {
        isShowDialog(true);
        // A new request queue is created for each submit.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        // Starts from the map GetMap.getMap returns and adds this form's fields. Name and ID
        // number come from the Intent that launched the screen, not from inputs here.
        Map<String, String> params = GetMap.getMap(this);
        params.put("type", "1");
        params.put(
                "name",
                getIntent().getExtras().getString("name", ""));
        params.put("card_no", getIntent().getExtras().getString("idcard", ""));
        params.put("bank", text_bank.getText().toString().trim() + "");
        params.put("bank_name", bank_depost_et.getText().toString().trim() + "");
        params.put("bank_no", bank_et.getText().toString().trim() + "");
        params.put("bank_address", address_et.getText().toString().trim() + "");
        params.put("bank_type", bank_type);
        params.put("bank_mobile", ed_reserved_mobile.getText().toString()
                .trim());
        params.put("add_status", "perfect");
        GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(
                Request.Method.POST, WebSite.IMPROVE_INFORMATION,
                LoginInfo.class, new Response.Listener<LoginInfo>() {

            @Override
            public void onResponse(LoginInfo loginInfo) {
                isShowDialog(false);
                // Result code 10000 is the only success path; any other code shows the server's
                // message and leaves the screen open.
                if (loginInfo.getResult().getCode() == 10000) {
                    spConfig.saveUserInfo(loginInfo.getData());
                    Log.e("提交基础信息获取的数据", loginInfo.getData() + "");
                    if (!isSingle) {
                        // 跳转界面
                        Intent intent = null;
                        // The routing reads the user info saved just above. With isRegister, img 0
                        // leads to the photo screen and img 1 or 2 to the info list. Any other
                        // case, including isRegister being false, leads to the reminder screen.
                        // Example: status "3" and img 2 open My_Info_ListActivity.
                        if (isRegister && spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 0) {
                            intent = new Intent(activity, IDCardAndBankTakePhotoActivity.class);

                        } else if (isRegister && spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 1) {
                            intent = new Intent(activity, My_Info_ListActivity.class);
                        } else if (isRegister && spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 2) {
                            intent = new Intent(activity, My_Info_ListActivity.class);
                        } else {
                            intent = new Intent(activity, ReminderActivity.class);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("upload_user_type", user_type);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                    // The screen finishes whether or not a follow-up screen was started, and the
                    // event tells EventBus subscribers to close.
                    finish();
                    EventBus.getDefault().post(new CloseActivityEvent(true));

                } else {
                    Toast.makeText(MyDataNextActivity.activity,
                            loginInfo.getResult().getMsg(),
                            Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network error only hides the loading dialog; no message is shown.
                isShowDialog(false);

            }
        }, params);

        // Volley's DefaultRetryPolicy here means a 10-second timeout, one retry, and a backoff
        // multiplier of 1.0, so the retry keeps the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        mQueue.add(request);
    }

    void ShowDialog() {
        // Confirm triggers the actual POST; cancel closes without sending.
        DialogUtil dialogUtil = new DialogUtil(this, "温馨提示", 2,
                new DialogUtil.OnCancleAndConfirmListener() {
                    @Override
                    public void confirm() {
                        postPutInfo();
                    }

                    @Override
                    public void cancle() {
                    }
                });
        // Shows the name, ID number and card number so the user can verify them before the one-way
        // submission.
        TextView content = new TextView(this);
        content.setText("请仔细确认您的银行卡信息是否填写正确，一经提交无法修改，填错信息将无法到账！\n姓名："
                + getIntent().getExtras().getString("name", "") + "\n身份证："
                + getIntent().getExtras().getString("idcard", "") + "\n" +
                "卡号：" + bank_et.getText().toString().trim());
        dialogUtil.setContent(content);

    }

    /**
     * Every rule runs without stopping early, so each failing rule shows its own toast. An empty
     * card number, for example, shows both the empty toast and the length toast, since a length of
     * 0 is below 16.
     */
    private boolean check() {
        boolean flag = true;
        TextUtil textUtil = TextUtil.getInstance();
        // 选择银行验证
        if (textUtil.isEmpty(text_bank.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.select_bank), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        // 银行卡号验证
        String bankString = bank_et.getText().toString();
        if (textUtil.isEmpty(bankString)) {
            Toast.makeText(this, getResources().getString(R.string.bank_number),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }
        // 银行卡位数 验证
        if (bankString.length() < 16 || bankString.length() > 19) {
            Toast.makeText(this,
                    getResources().getString(R.string.correct_bank_number),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }
        // 开户行，省，市 验证
        if (textUtil.isEmpty(bank_depost_et.getText().toString())) {
            Toast.makeText(this,
                    getResources().getString(R.string.bank_depost),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }
        // strPandC is empty until the wheel dialog has been confirmed.
        if (textUtil.isEmpty(strPandC)) {
            Toast.makeText(this, getResources().getString(R.string.select_bankaddr),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }
        // 开户行地址验证
        if (textUtil.isEmpty(stringAddr)) {
            Toast.makeText(this,
                    getResources().getString(R.string.bank_address),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    /**
     * The loading dialog is created once and reused. Hiding does nothing if it was never created
     * or is not showing.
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
