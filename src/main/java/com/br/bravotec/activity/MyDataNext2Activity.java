/*
 * Collects the user's bank-card details and submits them to the server. On creation it loads a
 * bank list and a province-to-city list, then lets the user pick a bank from a dropdown and a
 * province and city from a region picker. It then opens a branch search whose result returns
 * through onActivityResult. The region must be chosen before the branch search can open, and
 * check() needs all of these fields filled. After a confirmation dialog, postPutInfo sends them
 * along with the name and ID number from the launching intent. On success it saves the returned
 * user info, may open a follow-up screen, finishes and posts a CloseActivityEvent.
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
import com.example.android.dialog.picker.RegionPickerDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyDataNext2Activity extends BaseActivity implements View.OnClickListener{
    /**
     * Static reference set in onCreate and used as the context for toasts and intents, including
     * inside the network callbacks.
     */
    public static Activity activity;
    private ImageView img_left;
    private TextView text_title, text_bank, text_tel, text_protocal, bank_depost_et, address_et;
    private EditText bank_et, ids_et, ed_reserved_mobile ,name_et;
    private LinearLayout layout_bank_addr, layout_select_city,layout_select_province;
    private String[] data;
    private ArrayList<BankDataInfo> banklist;
    private DialogUtil loadDialogUtil;
    private PopWindowUtil popWindowUtil;
    private PopupWindow popupWindow;
    private ProgressDialog pbDialog;
    private Dialog dialog;
    private View view;
    private TextView tv_btn_cancel, tv_btn_sure;
    private String[] mProvinceDatas, province_data;
    private String mCurrentCityName,mCurrentProviceName;
    private ArrayList<CityList> cityList;
    private ArrayList<City_list> city;
    private String[][] city_data;
    private String vProvince = "", vCity = "";
    private String stringAddr;
    private String bank_type;
    private boolean isSingle = false;
    private SPConfig spConfig;
    private boolean isRegister = false;
    private String user_type = "1", upLoadType;
    /**
     * Province and city names joined by the region picker; it stays empty until a region is
     * chosen, which blocks the branch search and fails check().
     */
    private String strPandC = "";
    /**
     * Province name to city names, kept in server order by the LinkedHashMap; being static it is
     * shared by every instance, and each successful load replaces the list stored for a province
     * that is already present.
     */
    private static Map<String, List<String>> DATAs = new LinkedHashMap<String, List<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_next2_data);
        activity = this;
        spConfig = SPConfig.getInstance(this);
        // Starting value from the stored profile; onResume may override it from the intent before
        // submission uses it.
        user_type = spConfig.getUserInfo().getProfile().getUser_type();
        // Profile status "3" sets isRegister, which postPutInfo later combines with the image
        // status to choose the next screen.
        if (spConfig.getUserInfo().getProfile().getStatus().equals("3")) {
            isRegister = true;
        } else {
            isRegister = false;
        }
        // One progress dialog is shared by both requests started below, so whichever callback
        // dismisses it first hides it for both.
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("加载中请稍候...");
        initView();
        getBankList();
        getCityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the extras on every resume: is_single true makes a successful submit finish
        // without opening another screen, and any upload_user_type other than "1" replaces
        // user_type, e.g. "2" gives user_type "2", while "1" keeps the profile value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSingle = bundle.getBoolean("is_single", false);
            upLoadType = bundle.getString("upload_user_type", "1");
            if (!upLoadType.equals("1")) {
                user_type = upLoadType;
            }
        }
    }

    /**
     * Fetches the province list through Connect and fills DATAs, which feeds the region picker in
     * showDialogRegion.
     */
    private void getCityList()
    {
        pbDialog.show();
        RequestParam  param = new RequestParam(WebSite.Get_City_List_Url,null,this,45,AppConfig.PFID);
        Connect.getInstance().httpUtil(param,new Connect.OnResponseListener(){

            @Override
            public void onSuccess(Object result) {
                // The cast comes before the null check, so a null result only skips the loop; the
                // progress dialog is dismissed either way.
                MyDataNext2Activity.this.cityList  = (ArrayList<CityList>) result;
                // Logged before the null check below, so a null list is logged as "null".
                Log.e("城市列表", String.valueOf(cityList));
                pbDialog.dismiss();
                if (cityList != null)
                {

                    // Each province becomes a key whose list holds its city names in order, e.g. a
                    // province with cities A and B maps to [A, B]; afterwards the city field holds
                    // the last province's cities.
                    for(int i=0;i<cityList.size();i++)
                    {
                        List<String> data=new ArrayList<String>();
                        String province=cityList.get(i).getProvance_name();
                        int size=cityList.get(i).getCity().size();
                        city = cityList.get(i).getCity();
                        for (int j = 0; j < size; j++) {
                            data.add(city.get(j).getCity_name());
                        }
                        DATAs.put(province, data);
                    }

                    pbDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String s) {
                // cityList stays null here, so the next tap on the region row asks for the list
                // again.
                Toast.makeText(MyDataNext2Activity.this, s, Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        });
    }

    /**
     * Binds the views and registers this activity as the click listener for the region row, branch
     * row, bank label, next button and back icon.
     */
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
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
        ChangeStyleUtil.selectStyleMethod(this, 0, new Button[]{nextBtn});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_city:
                // If the city list has not loaded, the tap only requests it again instead of
                // opening an empty picker, so the user must tap once more after it arrives.
                if (cityList == null)
                {
                    getCityList();
                }
                else
                {
                    showDialogRegion();
                }
                break;
            case R.id.layout_bank_addr:
                try {
                    // The branch search needs a chosen region; it passes the province, city and
                    // bank name currently shown and uses request code 1. Any exception inside this
                    // block is caught and ignored.
                    if (strPandC.equals("") || strPandC.isEmpty() || strPandC == null )
                    {
                        ShowToast(activity, "请选择省份城市");
                    }
                    else
                    {
                        Intent intent = new Intent(activity, SearchBankAddrActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("city", mCurrentCityName);
                        bundle.putString("province", mCurrentProviceName);
                        String bankName = text_bank.getText().toString();
                        bundle.putString("bank_type", bankName);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                }
                catch (Exception e)
                {
                }

                break;
            case R.id.text_bank:
                // The dropdown lists the names in data, matches the width of text_bank, takes a
                // third of the window height and opens 5 px below the label; with no banks loaded
                // the tap fetches the list again instead.
                if (banklist != null && (!banklist.isEmpty())) {
                    popWindowUtil = new PopWindowUtil(this, data, new PopWindowUtil.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // data was filled in the same order as banklist, so position indexes
                            // the chosen bank's name.
                            text_bank.setText(data[position]);
                            popWindowUtil.dismiss();
                        }
                    });
                    popupWindow = popWindowUtil.getmPopupWindow();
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
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    private void showDialogRegion() {


        // The picker reads the shared DATAs map; the selection arrives with the province at index
        // 0 and the city at index 1.
        RegionPickerDialog.Builder builder = new RegionPickerDialog.Builder(this,DATAs);
        RegionPickerDialog dialog = builder.setOnRegionSelectedListener(new RegionPickerDialog.OnRegionSelectedListener() {
            @Override
            public void onRegionSelected(String[] cityAndArea) {
                Toast.makeText(getApplicationContext(), cityAndArea[0] +  cityAndArea[1], Toast.LENGTH_SHORT).show();
                // The two names are joined with no separator, e.g. province "X" and city "Y" give
                // "XY", and the result is also shown in bank_depost_et.
                strPandC = cityAndArea[0] + cityAndArea[1];
                bank_depost_et.setText(strPandC);
                mCurrentProviceName = cityAndArea[0];
                mCurrentCityName = cityAndArea[1];
            }
        }).create();
        dialog.show();
    }

    private void initCityDialog() {
        Window window = dialog.getWindow();
        WindowManager windowManager = getWindowManager();


        window.getDecorView().setPadding(0, 0, 0, 0);

        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) display.getWidth();

        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the one startActivityForResult call in this class uses
        // code 1. addr fills stringAddr, which check() requires, and bank_no becomes the bank_type
        // that is submitted.
        if (resultCode == RESULT_OK) {
            stringAddr = data.getStringExtra("addr");
            address_et.setText(stringAddr);
            bank_type = data.getStringExtra("bank_no");
        }
    }

    /**
     * Fetches the banks and builds data as a name array parallel to banklist, which the dropdown
     * in onClick uses.
     */
    private void getBankList() {
        pbDialog.show();
        RequestParam requestParam = new RequestParam(WebSite.BANK_UR, null, this, 40, AppConfig.PFID);
        Connect.getInstance().httpUtil(requestParam, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                Log.e("银行列表", String.valueOf(o));
                banklist = (ArrayList<BankDataInfo>) o;
                Log.e("银行列表banklist", String.valueOf(banklist));
                if (banklist != null) {
                    data = new String[banklist.size()];
                    for (int i = 0; i < banklist.size(); i++) {
                        data[i] = banklist.get(i).getName();
                    }
                    // The first bank is preselected when the list is not empty.
                    if (data.length > 0) {
                        text_bank.setText(data[0]);
                    }
                    pbDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String s) {
                Toast.makeText(MyDataNext2Activity.this, s, Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        });
    }


    /**
     * 下一步
     */
    private void next() {

        // Validation runs first, and submission happens only if the user confirms the dialog that
        // ShowDialog builds.
        if (check()) {
            ShowDialog();
        }
    }



    /**
     * 提交基础信息
     */
    private void postPutInfo() {
        // The form starts from the common parameters in GetMap; name and ID number come from the
        // launching intent's extras and default to "".
        isShowDialog(true);
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("type", "1");
        map.put("name", getIntent().getExtras().getString("name", ""));
        map.put("card_no", getIntent().getExtras().getString("idcard", ""));
        map.put("bank", "" + text_bank.getText().toString().trim());
        map.put("bank_name", "" + bank_depost_et.getText().toString().trim());
        map.put("bank_no", "" + bank_et.getText().toString().trim());
        map.put("bank_address", "" + address_et.getText().toString().trim());
        map.put("bank_type", bank_type);
        map.put("bank_mobile", ed_reserved_mobile.getText().toString().trim());
        map.put("add_status", "perfect");
        // A POST whose response is parsed into LoginInfo; the listener below handles the parsed
        // object.
        GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(Request.Method.POST,
                WebSite.IMPROVE_INFORMATION, LoginInfo.class, new Response.Listener<LoginInfo>() {
            @Override
            public void onResponse(LoginInfo loginInfo) {
                isShowDialog(false);
                // Code 10000 means success; the returned data is saved first, so the profile read
                // just below already reflects the new status.
                if (loginInfo.getResult().getCode() == 10000) {
                    spConfig.saveUserInfo(loginInfo.getData());// 保存登录信息
                    Log.e("提交基础信息获取的数据", "" + loginInfo.getData());
                    // Unless isSingle is set, registered users go to the photo screen when the
                    // image status is 0 and to the info list when it is 1 or 2; every other case
                    // goes to the reminder screen. Each target receives upload_user_type.
                    if (!isSingle) {
                        Intent intent;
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
                    // The activity finishes and then posts CloseActivityEvent(true) to EventBus
                    // subscribers.
                    finish();
                    EventBus.getDefault().post(new CloseActivityEvent(true));

                } else {
                    // Any other result code shows the server message; the loading dialog was
                    // already hidden above.
                    Toast.makeText(activity, loginInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse error only hides the loading dialog and shows the user
                // nothing.
                isShowDialog(false);

            }
        }, map);
        // 10 s timeout with one retry; Volley grows the timeout by the multiplier on each retry,
        // so the second attempt waits 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(

                10000, 1, 1.0f));
        queue.add(request);
    }

    void ShowDialog() {
        // Confirming sends the form through postPutInfo, and cancelling does nothing.
        DialogUtil dialogUtil = new DialogUtil(this, "温馨提示", 2, new DialogUtil.OnCancleAndConfirmListener() {
            @Override
            public void confirm() {
                postPutInfo();
            }

            @Override
            public void cancle() {

            }
        });
        TextView content = new TextView(this);
        // Echoes the name, ID number and card number so the user can check them before the
        // one-time submission.
        content.setText("请仔细确认您的银行卡信息是否填写正确，一经提交无法修改，填错信息将无法到账！"+"\n"
        +"姓名："+getIntent().getExtras().getString("name", "")+"\n"
        +"身份证："+getIntent().getExtras().getString("idcard", "")+"\n"
        +"卡号："+bank_et.getText().toString().trim());
        dialogUtil.setContent(content);
    }

    // 提交基础信息验证
    private boolean check() {
        // All checks run without returning early, so several toasts may queue, and any failure
        // makes the result false.
        boolean flag = true;
        TextUtil textUtil = TextUtil.getInstance();

        //开户银行
        if (textUtil.isEmpty(text_bank.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.select_bank), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        String bank = bank_et.getText().toString();
        //开户银行卡号
        if (textUtil.isEmpty(bank)) {
            Toast.makeText(this, getResources().getString(R.string.bank_number), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        // Accepts 16 to 19 characters inclusive: 15 or 20 fail. An empty card number fails this
        // check and the one above, giving two toasts.
        if (bank.length() < 16 || bank.length() > 19) {
            Toast.makeText(this, getResources().getString(R.string.correct_bank_number), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        //开户地区
        if (textUtil.isEmpty(bank_depost_et.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.bank_depost), Toast.LENGTH_SHORT).show();
            flag = false;
        }

        //省份城市
        if (textUtil.isEmpty(strPandC)) {
            Toast.makeText(this, getResources().getString(R.string.select_bankaddr), Toast.LENGTH_SHORT).show();
            flag = false;
        }

        //开户网点
        if (textUtil.isEmpty(stringAddr)) {
            Toast.makeText(this, getResources().getString(R.string.bank_address), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    /**
     * The loading dialog is created on first use and reused afterwards; hiding it does nothing
     * unless it exists and is showing.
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
