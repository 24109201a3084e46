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
import com.br.bravotec.entity.AlipayCategoryList;
import com.br.bravotec.entity.AlipayDataInfo;
import com.br.bravotec.entity.AlipaySecondList;
import com.br.bravotec.entity.AlipayThirdList;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AlipayDataActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private ArrayList<AlipayCategoryList> categoryList;
    public static Activity activity;
    private ImageView img_left;
    private TextView text_protocal;
    private TextView text_title;
    private TextView text_tel;
    private EditText bank_et;
    private EditText ids_et;
    private EditText name_et;
    private EditText ed_mer_name, ed_mer_addr, ed_serval_tel;
    private LinearLayout layout_select_city;
    private LinearLayout layout_select_alipay_category;
    private LinearLayout layout_bank_addr;
    private LinearLayout layout_category;
    private SPConfig spConfig;
    private String bank_type;
    private boolean isSingle = false;
    private TextView text_bank;
    private TextView address_et;
    private String stringAddr;
    private DialogUtil loadDialogUtil;
    private TextView first_category;
    private TextView bank_depost_et;
    private ProgressDialog pbDialog;
    private Dialog dialog;
    private View view;
    private TextView tv_btn_cancel;
    private TextView tv_btn_sure;
    private WheelView id_alipay_info_first;
    private WheelView id_alipay_info_second;
    private WheelView id_alipay_info_third;
    private String[] mCategoryFirstDatas;
    private String[][] category_data;

    private String mFirstName;
    private String mSecondName;
    private ArrayList<AlipaySecondList> categorysecondList;
    private ArrayList<AlipayThirdList> categorythirdList;
    private Map<String, String[]> mCategoryDatasMap = new HashMap<>();
    private Map<String, String[]> mCategoryThirdDatasMap = new HashMap<>();
    private Map<String, String[]> mCategoryThirdNumberDatasMap = new HashMap<>();
    private String mThirdName = "";
    private String mThirdNameNumber = "";
    private String strPandC = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_alipay_data);
        activity = this;
        spConfig = SPConfig.getInstance(this);
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("加载中请稍候...");
        this.initView();
        this.initWhellView();
        getAliPayList();

    }

    /**
     * Fetches the category tree and flattens it into name-keyed maps that drive the three wheels.
     * The progress dialog is shown here and dismissed only in the callbacks below.
     */
    private void getAliPayList() {
        pbDialog.show();
        RequestParam param = new RequestParam(WebSite.Get_Alipay_Type_Url, null, this, 0x2f, AppConfig.PFID);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The listener returns an untyped result. It is cast to the list of top-level
                // categories that request code 0x2f is expected to produce.
                categoryList = (ArrayList<AlipayCategoryList>) result;
                Log.e("支付宝类目表", "" + categoryList);
                pbDialog.dismiss();
                if (categoryList != null) {
                    // The first wheel's labels are kept in server order. A wheel's current index
                    // therefore maps straight back into mCategoryFirstDatas.
                    mCategoryFirstDatas = new String[categoryList.size()];
                    for (int i = 0; i < categoryList.size(); i++) {
                        String first = categoryList.get(i).getFirst();
                        mCategoryFirstDatas[i] = first;
                        int length = categoryList.get(i).getSecond_list().size();
                        ArrayList<AlipaySecondList> second_list = categoryList.get(i).getSecond_list();
                        String[] mSecondDatas = new String[length];
                        for (int j = 0; j < length; j++) {
                            String second = second_list.get(j).getSecond();
                            mSecondDatas[j] = second;
                            ArrayList<AlipayThirdList> third_list = second_list.get(j).getThird_list();
                            String[] mThirdDatas = new String[third_list.size()];
                            String[] mThirdNumberDatas = new String[third_list.size()];
                            for (int k = 0; k < third_list.size(); k++) {
                                String third = third_list.get(k).getThird();
                                String number = third_list.get(k).getNumber();
                                mThirdDatas[k] = third;
                                mThirdNumberDatas[k] = number;
                            }
                            // Third-level arrays are keyed by the first- and second-level names, so
                            // first-level categories that share a second-level name keep their own.
                            mCategoryThirdDatasMap.put(thirdKey(first, second), mThirdDatas);
                            // The number array is built in the same loop as the name array, so
                            // index k in one always matches index k in the other. onChanged and
                            // updateThird depend on this pairing.
                            mCategoryThirdNumberDatasMap.put(thirdKey(first, second), mThirdNumberDatas);
                        }
                        // Duplicate first-level names also overwrite here, keeping only the last
                        // parsed second-level array.
                        mCategoryDatasMap.put(first, mSecondDatas);
                    }
                    Log.e("mCategoryDatasMap列表", mCategoryDatasMap+" ");
                    //设置一级类目的数据
                    id_alipay_info_first.setViewAdapter(new ArrayWheelAdapter<>(AlipayDataActivity.this, mCategoryFirstDatas));
                    // updateSecond already ends with updateThird. The extra call after it
                    // recomputes the same third-level selection.
                    updateSecond();
                    updateThird();
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(AlipayDataActivity.this, message, Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        });
    }


    /**
     * is_single is re-read from the launching intent on every resume. It stays false when there
     * are no extras.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            isSingle = bundle.getBoolean("is_single", false);
    }

    void initView() {
        layout_select_city = (LinearLayout) findViewById(R.id.layout_select_city);
        layout_bank_addr = (LinearLayout) findViewById(R.id.layout_bank_addr);
        text_title = (TextView) this.findViewById(R.id.head_text_middle);
        text_title.setText("填写支付宝信息");
        img_left = (ImageView) this.findViewById(R.id.head_img_left);
        img_left.setOnClickListener(this);
        img_left.setVisibility(View.VISIBLE);
        layout_category = (LinearLayout) findViewById(R.id.layout_category);
        Button nextBtn = (Button) this.findViewById(R.id.submit_btn_ok);
        first_category = (TextView) findViewById(R.id.first_category);
        bank_depost_et = (TextView) findViewById(R.id.bank_depost_et);
        ed_mer_name = (EditText) findViewById(R.id.ed_mer_name);
        ed_mer_addr = (EditText) findViewById(R.id.ed_mer_addr);
        ed_serval_tel = (EditText) findViewById(R.id.ed_serval_tel);
        nextBtn.setOnClickListener(this);
        layout_category.setOnClickListener(this);
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
        ChangeStyleUtil.selectStyleMethod(this, 0, new Button[]{nextBtn});


    }

    /**
     * Inflates the category picker once and keeps it. initDialog reuses the same view each time
     * the picker opens.
     */
    private void initWhellView() {
        dialog = new Dialog(this, R.style.DialgoStyle);
        view = LayoutInflater.from(this).inflate(R.layout.alipay_category_dialog, null);
        layout_select_alipay_category = (LinearLayout) findViewById(R.id.layout_select_alipay_category);
        tv_btn_sure = (TextView) view.findViewById(R.id.tv_btn_sure);
        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        id_alipay_info_first = (WheelView) view.findViewById(R.id.id_alipay_info_first);
        id_alipay_info_second = (WheelView) view.findViewById(R.id.id_alipay_info_second);
        id_alipay_info_third = (WheelView) view.findViewById(R.id.id_alipay_info_third);
        id_alipay_info_first.setVisibleItems(5);
        id_alipay_info_second.setVisibleItems(5);
        id_alipay_info_first.setVisibleItems(5);
        // All three wheels report to onChanged, which cascades a higher-level change down to the
        // lower wheels.
        id_alipay_info_first.addChangingListener(this);
        id_alipay_info_second.addChangingListener(this);
        id_alipay_info_third.addChangingListener(this);
        tv_btn_sure.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_category:
                // If the first fetch failed or has not returned yet, tapping the category row
                // retries the fetch instead of opening an empty picker.
                if (null == categoryList) {
                    getAliPayList();
                } else {
                    initDialog();
                }
                break;
            case R.id.submit_btn_ok:
                next();
                break;
            case R.id.tv_btn_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_btn_sure:
                // The text is stored as "first/second/third" names, for example "A/B/C". check()
                // only tests that this field is non-empty. The code sent to the server comes from
                // mThirdNameNumber, not from this text.
                strPandC = mFirstName + "/" + mSecondName + "/" + mThirdName;
                ShowToast(this, strPandC);
                bank_depost_et.setText(strPandC);
                dialog.dismiss();
                break;
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    /**
     * Stretches the dialog to the full display width, anchors it to the bottom and clears the
     * decor padding so the wheels span edge to edge.
     */
    private void initDialog() {
        Window window = dialog.getWindow();
        WindowManager windowManager = getWindowManager();
        window.getDecorView().setPadding(0, 0, 0, 0);
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth(); //设置宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        dialog.show();
    }


    /**
     * Runs when the first wheel moves. It resets the second wheel to index 0 and refreshes the
     * third, so the lower selections always belong to the current parent.
     */
    private void updateSecond() {
        int pCurrent = id_alipay_info_first.getCurrentItem();
        mFirstName = mCategoryFirstDatas[pCurrent];
        String[] second = mCategoryDatasMap.get(mFirstName);
        if (second == null) {
            // A single empty entry stands in when a first-level name has no mapping, so the wheel
            // still has one item to show.
            second = new String[]{""};
        }
        id_alipay_info_second.setViewAdapter(new ArrayWheelAdapter<>(this, second));
        id_alipay_info_second.setCurrentItem(0);
        updateThird();
    }

    /**
     * Resets the third wheel to index 0 and makes its first entry, with its matching number, the
     * default selection until the user scrolls.
     */
    private void updateThird() {
        int pCurrent = id_alipay_info_second.getCurrentItem();
        String[] seconds = mCategoryDatasMap.get(mFirstName);
        mSecondName = seconds.length > 0 ? seconds[pCurrent] : "";
        String[] third = mCategoryThirdDatasMap.get(thirdKey(mFirstName, mSecondName));
        if (third == null || third.length == 0) {
            third = new String[]{""};
        }
        id_alipay_info_third.setViewAdapter(new ArrayWheelAdapter<>(this, third));
        id_alipay_info_third.setCurrentItem(0);
        // The name is read from the local third array, so the one-entry fallback gives an empty
        // selection. The number is empty when no matching number exists.
        mThirdName = third[0];
        String[] numbers = mCategoryThirdNumberDatasMap.get(thirdKey(mFirstName, mSecondName));
        mThirdNameNumber = numbers != null && numbers.length > 0 ? numbers[0] : "";


    }

    private String thirdKey(String first, String second) {
        return first + "\u0000" + second;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            stringAddr = data.getStringExtra("addr");
            this.address_et.setText(stringAddr);
            bank_type = data.getStringExtra("bank_no");
        }
    }

    /**
     * Submits only when every required field passed validation.
     */
    private void next() {

        boolean flag = check();
        if (flag) {
            postPutInfo();
        }

    }


    /**
     * Posts the merchant details, plus the shared parameters from GetMap, to the modify endpoint.
     * A loading dialog stays up until either listener runs.
     */
    private void postPutInfo() {
        isShowDialog(true);
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("type", "alipay");
        map.put("flag", "app");
        map.put("mer_name", "" + ed_mer_name.getText().toString().trim());
        map.put("mer_addr", "" + ed_mer_addr.getText().toString().trim());
        map.put("ser_phone", "" + ed_serval_tel.getText().toString().trim());
        // This numeric code from the third level is the value the server receives as the category.
        // The slash-joined names go in category_desc.
        map.put("category_id", "" + mThirdNameNumber);
        map.put("category_desc", "" + bank_depost_et.getText().toString().trim());
        GsonRequest<AlipayDataInfo> request = new GsonRequest<>(
                Request.Method.POST, WebSite.Modify_Url, AlipayDataInfo.class,
                new Response.Listener<AlipayDataInfo>() {
                    @Override
                    public void onResponse(AlipayDataInfo response) {
                        isShowDialog(false);
                        // Only code 10000 counts as success. Any other code shows the server's
                        // message and keeps the screen open so the user can resubmit.
                        if (response.getResult().getCode() == 10000) {
                            Toast.makeText(activity, "信息提交成功", Toast.LENGTH_SHORT).show();
                            // The returned alipay_data is copied into the cached login profile
                            // before finishing, so other screens reading SPConfig see the new
                            // value.
                            LoginData info = spConfig.getUserInfo();
                            info.getProfile().setAlipay_data(response.getData().getAlipay_data());
                            spConfig.saveUserInfo(info);
                            Log.e("提交基础信息获取的数据", response.getData() + "");
                            finish();
                        } else
                            Toast.makeText(activity, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the loading dialog. No message is shown to the user.
                isShowDialog(false);
            }
        }, map);
        // Each attempt times out after 10 s, with one retry. A backoff multiplier of 1 keeps the
        // retry's timeout at 10 s, so the worst case is about 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,       // 超时时间
                1,// 最大重试次数
                1f));
        queue.add(request);
    }


    void ShowDialog() {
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
        content.setText("请仔细确认您的银行卡信息是否填写正确，一经提交无法修改，填错信息将无法到账！\n" +
                "姓名：" + getIntent().getExtras().getString("name", "") + "\n" +
                "身份证：" + getIntent().getExtras().getString("idcard", "") + "\n" +
                "卡号：" + bank_et.getText().toString().trim());
        dialogUtil.setContent(content);

    }

    /**
     * Every field is checked even after one fails, so several toasts can appear together. The
     * result is false if any field is empty.
     */
    private boolean check() {
        boolean flag = true;
        TextUtil textUtil = TextUtil.getInstance();
        if (textUtil.isEmpty(ed_mer_name.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.mer_name), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        String mer_addr = ed_mer_addr.getText().toString();
        if (textUtil.isEmpty(mer_addr)) {
            Toast.makeText(this, getResources().getString(R.string.mer_add), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        if (textUtil.isEmpty(ed_serval_tel.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.sel_tel), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        if (textUtil.isEmpty(bank_depost_et.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.mer_category), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }


    /**
     * The loading dialog is created lazily on first show. Hiding it is a no-op if it was never
     * created or is not showing.
     */
    private void isShowDialog(boolean isShow) {
        if (isShow) {
            if (loadDialogUtil == null) {
                loadDialogUtil = new DialogUtil(this);
            }
            loadDialogUtil.show();
        } else {
            if (loadDialogUtil != null) {
                if (loadDialogUtil.isShow())
                    loadDialogUtil.dismiss();
            }
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == id_alipay_info_first) {

            updateSecond();
        } else if (wheel == id_alipay_info_second) {
            updateThird();
        } else if (wheel == id_alipay_info_third) {
            // newValue indexes the name and number arrays for the current second-level name. Both
            // arrays come from the same loop, so the indices stay aligned.
            mThirdName = mCategoryThirdDatasMap.get(thirdKey(mFirstName, mSecondName))[newValue];
            mThirdNameNumber = mCategoryThirdNumberDatasMap.get(thirdKey(mFirstName, mSecondName))[newValue];
        }
    }
}
