package com.br.bravotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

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
import com.br.bravotec.entity.AlipaySecondList;
import com.br.bravotec.entity.AlipayThirdList;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.MM_Card_Info;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.ResultUrl;
import com.br.bravotec.entity.UploadFile;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.PictureUtil;
import com.br.bravotec.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 设置基本资料的界面
 */
public class MMCardInfoDataActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    private EditText ids_et, activity_edit_shop_name, activity_shop_location;
    private EditText name_et;
    private ImageView add_location_pic, img_left;
    private LinearLayout layout_select_city, layout_bank_addr;
    private DialogUtil loadDialogUtil, finishDialogUtil;

    private LinearLayout layout_category;
    private Button nextBtn;
    private TextView first_category;

    private Dialog dialog;
    private View view;
    private LinearLayout layout_select_alipay_category;
    private TextView tv_btn_sure, tv_btn_cancel;

    private EditText ed_mer_name, ed_mer_addr, ed_reserved_mobile, ed_serval_tel;
    private TextView mer_name, mer_addr, bank_depost_et;

    private String bank_type;
    private EditText bank_et;
    private String mFirstName, mSecondName, stringAddr;

    /**
     * 截取第一二三级分类
     */
    private WheelView id_alipay_info_first, id_alipay_info_second, id_alipay_info_third;
    private String[] mCategorsufuirstDatas;
    private ArrayList<AlipayCategoryList> categoryList;
    private ArrayList<AlipaySecondList> categorysecondList;

    private ArrayList<AlipayThirdList> categorythirdList;
    private String[][] category_data;
    private Map<String, String[]> mCategoryDatasMap = new HashMap<>();
    private Map<String, String[]> mCategoryThirdDatasMap = new HashMap<String, String[]>();
    private Map<String, String[]> mCategoryThirdNumberDatasMap = new HashMap<String, String[]>();

    private String mThirdName = "", mThirdNameNumber = "", strPandC = "";
    private TextView text_title, address_et, text_bank, text_tel, text_protocal;

    // bitmap
    private String shopPath = "";
    public static Activity activity;
    private boolean shopnoNull = false;
    private LinearLayout layout_shop_pic;
    private Dialog dialogPic;

    private SPConfig spConfig;

    private final int SHOP = 1;
    private TextView hint_content_tv;
    private String path = "";
    private boolean isSingle = false;
    private boolean isOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_card_info_data);
        activity = this;
        spConfig = SPConfig.getInstance(MMCardInfoDataActivity.this);
        pbDialog = new ProgressDialog(MMCardInfoDataActivity.this);
        pbDialog.setMessage("加载中请稍候...");
        initView();
        initWhellView();
        getAliPayList();
    }

    private ProgressDialog pbDialog;

    /**
     * 获取支付宝的类目表
     */
    private void getAliPayList() {
        pbDialog.show();
        // Loads the category tree from the server. The same call runs again if the user opens the
        // picker before a load has succeeded.
        RequestParam param = new RequestParam(WebSite.Get_Alipay_Type_Url, null, MMCardInfoDataActivity.this, 0x2f, AppConfig.PFID);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

            @Override
            public void onSuccess(Object entity) {
                categoryList = (ArrayList<AlipayCategoryList>) entity;
                Log.e("支付宝类目表", "" + categoryList);
                if (categoryList != null) {
                    // Index i here is the row index of the first wheel, so wheel position and
                    // array position always match.
                    mCategorsufuirstDatas = new String[categoryList.size()];
                    for (int i = 0; i < categoryList.size(); i++) {
                        String first = categoryList.get(i).getFirst();
                        mCategorsufuirstDatas[i] = first;
                        int secondSize = categoryList.get(i).getSecond_list().size();
                        ArrayList<AlipaySecondList> secondList = categoryList.get(i).getSecond_list();

                        // The second-level names for first category i are kept in wheel order, so
                        // a second-wheel position indexes this array directly.
                        String mSecondDatas[] = new String[secondSize];
                        for (int j = 0; j < secondSize; j++) {
                            String second = secondList.get(j).getSecond();
                            mSecondDatas[j] = second;

                            ArrayList<AlipayThirdList> thirdList = secondList.get(j).getThird_list();
                            // The names and numbers arrays are filled in parallel, so index k in
                            // one always belongs with index k in the other.
                            String mThirdDatas[] = new String[thirdList.size()];
                            String mThirdNumberDatas[] = new String[thirdList.size()];
                            for (int k = 0; k < thirdList.size(); k++) {
                                String third = thirdList.get(k).getThird();
                                String third_number = thirdList.get(k).getNumber();
                                mThirdDatas[k] = third;
                                mThirdNumberDatas[k] = third_number;
                            }
                            // 放入mCategoryThirdDatasMap和mCategoryThirdNumberDatasMap中
                            mCategoryThirdDatasMap.put(thirdKey(first, second), mThirdDatas);
                            mCategoryThirdNumberDatasMap.put(thirdKey(first, second), mThirdNumberDatas);
                        }
                        // Keyed by the first-level name; a repeated first name keeps only the last
                        // second-level list.
                        mCategoryDatasMap.put(first, mSecondDatas);
                    }
                    Log.e("mCategoryDatasMap列表", mCategoryDatasMap + " ");
                    // The first wheel's adapter must be set before updateSecond, because
                    // updateSecond reads that wheel's current item to pick the first name.
                    id_alipay_info_first.setViewAdapter(new ArrayWheelAdapter<String>(MMCardInfoDataActivity.this, mCategorsufuirstDatas));
                    // updateSecond already calls updateThird, so the next line refreshes the third
                    // wheel a second time with the same result.
                    updateSecond();
                    updateThird();
                }
                // The progress dialog is dismissed whether or not the list is null.
                pbDialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(MMCardInfoDataActivity.this, msg, Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        });
    }

    /**
     * Builds the category picker dialog once. Its view is reused each time initDialog shows it.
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
        // Wheel listeners are added after the adapters exist, so onChanged can rebuild the lower
        // wheels from the maps.
        id_alipay_info_first.setVisibleItems(5);
        id_alipay_info_first.addChangingListener(this);
        id_alipay_info_second.addChangingListener(this);
        id_alipay_info_third.addChangingListener(this);
        tv_btn_sure.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void initView() {
        dialogPic();
        layout_select_city = (LinearLayout) findViewById(R.id.layout_select_city);
        layout_bank_addr = (LinearLayout) findViewById(R.id.layout_bank_addr);
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("MM卡");
        img_left = (ImageView) findViewById(R.id.head_img_left);
        img_left.setOnClickListener(this);
        img_left.setVisibility(View.VISIBLE);
        layout_category = (LinearLayout) findViewById(R.id.layout_category);
        nextBtn = (Button) findViewById(R.id.submit_btn_ok);
        first_category = (TextView) findViewById(R.id.first_category);
        bank_depost_et = (TextView) findViewById(R.id.bank_depost_et);
        ed_mer_name = (EditText) findViewById(R.id.ed_mer_name);
        ed_mer_addr = (EditText) findViewById(R.id.ed_mer_addr);
        ed_serval_tel = (EditText) findViewById(R.id.ed_serval_tel);
        nextBtn.setOnClickListener(this);
        layout_category.setOnClickListener(this);
        add_location_pic = (ImageView) findViewById(R.id.add_location_pic);
        add_location_pic.setOnClickListener(this);

        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
        ChangeStyleUtil.selectStyleMethod(this, 0, new Button[]{nextBtn});

    }

    private void dialogPic() {
        dialogPic = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialogPic.getWindow();

        View view = LayoutInflater.from(this).inflate(R.layout.getimage_shop_pic, null);
        LinearLayout ll_i_know = (LinearLayout) view.findViewById(R.id.ll_i_know);
        layout_shop_pic = (LinearLayout) view.findViewById(R.id.layout_shop_pic);
        ll_i_know.setOnClickListener(this);
        window.setContentView(view);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_location_pic:
                if (!isOK) {
                    dialogPic.show();
                }
                break;
            case R.id.layout_category:
                // Until the category list has loaded, tapping the row reloads it instead of
                // opening the picker.
                if (null != categoryList) {
                    initDialog();
                } else {
                    getAliPayList();
                }

                break;
            case R.id.submit_btn_ok:
                next();
                break;
            case R.id.tv_btn_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_btn_sure:
                // The chosen path is joined with slashes, e.g. first "A", second "B", third "C"
                // gives "A/B/C".
                strPandC = mFirstName + "/" + mSecondName + "/" + mThirdName;
                bank_depost_et.setText(strPandC);
                // The toast adds the third-level number, e.g. "A/B/C/123".
                ShowToast(MMCardInfoDataActivity.this, strPandC + "/" + mThirdNameNumber);
                dialog.dismiss();
                break;
            case R.id.ll_i_know:
                // Request code SHOP routes the result in the gallery callback to the shop photo.
                GalleryFinal.openCamera(SHOP, mOnHanlderResultCallback);
                dialogPic.dismiss();
                break;

            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void initDialog() {
        Window window = dialog.getWindow();
        WindowManager m = getWindowManager();
        window.getDecorView().setPadding(0, 0, 0, 0);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Makes the bottom dialog span the full display width.
        p.width = d.getWidth();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        dialog.show();
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            Log.e("1111", "111");
            if (resultList != null) {
                // Only the first returned photo is used.
                path = resultList.get(0).getPhotoPath();
                switch (reqeustCode) {
                    case SHOP:
                        getBitmap(add_location_pic);
                        // getBitmap reads the path field, which is set above before this call.
                        shopPath = path;
                        break;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Log.e("1111", errorMsg);
            Toast.makeText(MMCardInfoDataActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private void getBitmap(ImageView iv) {
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * 更新两级菜单
     **/
    private void updateSecond() {
        // A new first selection resets the second wheel to item 0 and then refreshes the third, so
        // the lower wheels always follow the upper selection.
        int pCurrent = id_alipay_info_first.getCurrentItem();
        mFirstName = mCategorsufuirstDatas[pCurrent];
        String[] areas = mCategoryDatasMap.get(mFirstName);
        if (areas == null) {
            // With no second list, a single empty entry keeps the wheel from having no adapter
            // data.
            areas = new String[]{""};
        }
        id_alipay_info_second.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        id_alipay_info_second.setCurrentItem(0);

        updateThird();
    }

    /**
     * 更新三级菜单
     **/
    private void updateThird() {
        int pCurrent = id_alipay_info_second.getCurrentItem();
        // The second-wheel position indexes the array stored under the current first name.
        String[] seconds = mCategoryDatasMap.get(mFirstName);
        mSecondName = seconds.length > 0 ? seconds[pCurrent] : "";
        String[] areas = mCategoryThirdDatasMap.get(thirdKey(mFirstName, mSecondName));

        if (areas == null || areas.length == 0) {
            areas = new String[]{""};
        }
        id_alipay_info_third.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        id_alipay_info_third.setCurrentItem(0);
        // The name and number default to item 0, matching setCurrentItem(0) above.
        mThirdName = areas[0];
        String[] numbers = mCategoryThirdNumberDatasMap.get(thirdKey(mFirstName, mSecondName));
        mThirdNameNumber = numbers != null && numbers.length > 0 ? numbers[0] : "";
    }

    private String thirdKey(String first, String second) {
        return first + "\u0000" + second;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            stringAddr = data.getStringExtra("addr");
            address_et.setText(stringAddr);
            bank_type = data.getStringExtra("bank_no");
        }
    }

    private void next() {
        if (check()) {
            initInfo();
        }
    }

    private void initInfo() {
        // The placeholder is detected by comparing the drawable's constant state with that of the
        // placeholder resource.
        Drawable.ConstantState constent1 = getResources().getDrawable(R.drawable.take_pic_shop).getConstantState();
        // the placeholder image still being shown means no shop photo was taken
        if (add_location_pic.getDrawable().getConstantState().equals(constent1)) {
            Toast.makeText(MMCardInfoDataActivity.this, "请拍店铺正面照", Toast.LENGTH_SHORT).show();
        } else {
            finishDialog();
            // Flag 0 means the uploaded URL is stored under the key "0", and its success starts
            // postPutInfo.
            uploadImage(add_location_pic, 0, shopPath);
        }
    }

    private void finishDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        hint_content_tv = (TextView) view.findViewById(R.id.hint_content_tv);
        hint_content_tv.setText("正在上传图片");
        // finishDialogUtil is created here before the upload starts, and both the upload failure
        // path and the submit response dismiss it.
        finishDialogUtil = new DialogUtil(activity, view);
    }

    private void postPutInfo() {
        isShowDialog(true);
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        // The key "0" is set by the successful upload with flag 0 before this method runs.
        String img_url = urls.get(0 + "");
        map.put("type", "mmcard");
        map.put("mer_name", ed_mer_name.getText().toString().trim() + "");
        map.put("mer_addr", ed_mer_addr.getText().toString().trim() + "");
        map.put("mer_img", img_url);
        map.put("ser_phone", ed_serval_tel.getText().toString().trim() + "");
        // Sends the number of the selected third-level category, which stays in step with the
        // third wheel through onChanged.
        map.put("category_id", mThirdNameNumber + "");
        map.put("category_desc", bank_depost_et.getText().toString().trim() + "");

        GsonRequest<MM_Card_Info> request = new GsonRequest<>(Request.Method.POST,
                WebSite.Modify_Url, MM_Card_Info.class,
                new Response.Listener<MM_Card_Info>() {

                    @Override
                    public void onResponse(MM_Card_Info response) {
                        finishDialogUtil.dismiss();
                        isShowDialog(false);
                        // The code 10000 marks success. Only then is the stored profile updated
                        // and the result screen opened.
                        if (response.getResult().getCode() == 10000) {
                            Toast.makeText(MMCardInfoDataActivity.activity, "信息提交成功", Toast.LENGTH_SHORT).show();
                            LoginData loginData = spConfig.getUserInfo();
                            // The mmcard value from the response is written into the saved login
                            // data so later screens see the new state.
                            loginData.getProfile().setMmcard(response.getData().getMmcard());
                            spConfig.saveUserInfo(loginData);
                            Log.e("提交基础信息获取的数据", "" + response.getData());
                            startActivity(new Intent(MMCardInfoDataActivity.this, MMCardResultInfoActivity.class));
                            // This screen is finished so that going back from the result screen
                            // does not return to this form.
                            finish();
                        } else {
                            Toast.makeText(MMCardInfoDataActivity.activity, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                finishDialogUtil.dismiss();
                isShowDialog(false);
                Toast.makeText(MMCardInfoDataActivity.this, "信息提交失败", Toast.LENGTH_SHORT).show();
            }
        }, map);
        // The timeout is 10 seconds with one retry. A backoff multiplier of 1.0 keeps the retry
        // timeout at 10 seconds too.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0F));
        queue.add(request);
    }

    private HashMap<String, String> urls = new HashMap<>();

    private void uploadImage(final ImageView ivLicense, final int flag, final String path) {
        // The bitmap is written to a file off the main thread. The request is then handed to the
        // handler so that it is started from the main looper.
        new Thread() {
            @Override
            public void run() {
                UploadFile uf = new UploadFile();
                uf.setType("image");
                // The file name carries the flag, e.g. flag 0 gives "/image0.png", so uploads with
                // different flags do not share a file.
                File file = FileCache.getInstance().saveBitmapToFile("/image" + flag + ".png", FileCache.getInstance()
                        .getImageFromLocal(path));
                uf.setFile(file);
                RequestParam p = new RequestParam(WebSite.UploadFileUrl, uf,
                        activity, 23, AppConfig.PFID);
                Message msg = new Message();
                msg.obj = p;
                // msg.what carries the flag so the callback knows which URL key to fill and what
                // to do next.
                msg.what = flag;
                handler.sendMessage(msg);
            }
        }.start();
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            RequestParam p = (RequestParam) msg.obj;
            final int flag = msg.what;

            Connect.getInstance().httpUtil(p,
                    new Connect.OnResponseListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            ResultUrl ru = (ResultUrl) obj;
                            // The URL is stored under the flag as a string, the key postPutInfo
                            // reads.
                            urls.put(flag + "", ru.getUrl());
                            switch (flag) {
                                case 0:
                                    postPutInfo();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            Toast.makeText(MMCardInfoDataActivity.this, msg, Toast.LENGTH_SHORT).show();
                            // On upload failure only the upload dialog is closed. No submit is
                            // sent.
                            finishDialogUtil.dismiss();
                        }
                    });
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    };
    private Handler handler = new Handler(callback);

    /**
     * Every empty field gets its own toast, not just the first one. The result is false if any
     * field is empty.
     */
    private boolean check() {
        boolean flag = true;
        TextUtil textUtil = TextUtil.getInstance();

        String mer_name = ed_mer_name.getText().toString();
        if (textUtil.isEmpty(mer_name)) {
            Toast.makeText(this, getResources().getString(R.string.mer_name),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }

        String mer_addr = ed_mer_addr.getText().toString();
        if (textUtil.isEmpty(mer_addr)) {
            Toast.makeText(this, getResources().getString(R.string.mer_add),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }

        String serTel = ed_serval_tel.getText().toString();
        if (textUtil.isEmpty(serTel)) {
            Toast.makeText(this, getResources().getString(R.string.sel_tel),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }

        // The category text is only filled by the picker's confirm button, so this checks that a
        // category was confirmed.
        String category = bank_depost_et.getText().toString();
        if (textUtil.isEmpty(category)) {
            Toast.makeText(this, getResources().getString(R.string.mer_category),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }

        return flag;
    }

    /**
     * The loading dialog is created lazily on the first show and reused. Dismiss does nothing if
     * it was never created or is not showing.
     */
    private void isShowDialog(boolean show) {
        if (show) {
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

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == id_alipay_info_first) {
            updateSecond();
        } else if (wheel == id_alipay_info_second) {
            updateThird();
        } else if (wheel == id_alipay_info_third) {
            // newValue indexes the name and number arrays in parallel, so the two stay paired.
            mThirdName = mCategoryThirdDatasMap.get(thirdKey(mFirstName, mSecondName))[newValue];
            mThirdNameNumber = mCategoryThirdNumberDatasMap.get(thirdKey(mFirstName, mSecondName))[newValue];
        }

    }

}
