/*
 * Collects an MM card application: shop name, address, service phone, a three-level Alipay
 * category and a shop-front photo, then submits them. On start it loads the category tree from the
 * server and flattens it into the two maps the picker dialog reads. Submission is a chain. check
 * validates the text fields and initInfo requires a photo. uploadImage prepares the file on a
 * worker thread and hands it to the main-thread handler. That handler's upload success stores the
 * returned image URL and calls postPutInfo. A successful POST saves the returned card data into
 * the stored user info and opens MMCardResultInfoActivity.
 */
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
import com.example.android.dialog.picker.CategoryPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MMCardInputInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText activity_edit_shop_name;
    private Dialog dialogPic;
    private Button nextBtn;
    private SPConfig spConfig;
    private TextView text_title;
    private ImageView img_left;
    private TextView address_et;
    private EditText ids_et;
    private EditText name_et;
    private EditText ed_reserved_mobile;
    private ImageView add_location_pic;

    /**
     * Set to this in onCreate. It is the Context for the upload dialog, for the RequestParam built
     * on the worker thread and for the toasts in the submit response.
     */
    public static Activity activity;
    private ProgressDialog pbDialog;
    private EditText activity_shop_location;
    private TextView mer_name;
    private TextView mer_addr;
    private LinearLayout layout_select_city;
    private LinearLayout layout_shop_pic;

    private TextView first_category;
    private TextView bank_depost_et;

    private TextView text_bank;
    private TextView text_tel;
    private TextView text_protocal;
    private EditText bank_et;
    private EditText ed_serval_tel;
    private String stringAddr;
    private Dialog dialog;
    private LinearLayout layout_bank_addr;
    private LinearLayout layout_category;
    private EditText ed_mer_name;
    private EditText ed_mer_addr;

    /**
     * While false, tapping the photo opens the instructions dialog; while true the tap does
     * nothing.
     */
    private boolean isOK;
    private boolean isSingle = false;
    private TextView hint_content_tv;
    private DialogUtil finishDialogUtil;
    private DialogUtil loadDialogUtil;
    private LinearLayout layout_select_alipay_category;

    private String bank_type;
    /**
     * Number of the chosen third-level category, taken from the fourth element the picker returns;
     * sent as category_id and empty until a category is picked.
     */
    private String mThirdNameNumber = "";
    /**
     * Category path shown to the user; picking A, then B, then C gives "A/B/C".
     */
    private String strPandC = "";
    /**
     * Local path of the camera photo, read by initInfo when the upload starts.
     */
    private String shopPath = "";
    private  boolean shopnoNull = false;
    /**
     * Request code passed to GalleryFinal.openCamera and matched again in the result callback.
     */
    private final int  SHOP =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_card_info_data);
        activity = this;
        spConfig = SPConfig.getInstance(this);
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("加载中请稍候...");
        initView();


        //获取支付宝分类表
        getAliPayList();
    }

    /**
     * Shows the progress dialog, then requests the category list; both callbacks dismiss the
     * dialog, and the success callback casts the reply to a list of AlipayCategoryList.
     */
    private void getAliPayList() {
        pbDialog.show();
        RequestParam param = new RequestParam(WebSite.Get_Alipay_Type_Url, null, this, 47, AppConfig.PFID);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                categoryList = (ArrayList<AlipayCategoryList>) result;

                Log.e("支付宝类目表", "" + categoryList);
                pbDialog.dismiss();

                // A null list leaves both maps untouched and categoryList null, so the next tap on
                // the category row requests the list again instead of opening the picker.
                if (categoryList != null) {
                    //加载数组集合
                    for (int i = 0; i < categoryList.size(); i++) {
                        //  一级分类各自的二级分类
                        Map<String, List<String>> firstMap = new HashMap<>();

                        Map<String, String> secondMapID = new HashMap<>();

                        String first = categoryList.get(i).getFirst();

                        int size = categoryList.get(i).getSecond_list().size();
                        ArrayList<AlipaySecondList> second_list = categoryList.get(i).getSecond_list();

                        // Each second-level entry turns its third-level names into one list keyed
                        // by the second-level name, and every third-level name is mapped to its
                        // number in DATAsId. DATAsId is flat, so a third-level name repeated under
                        // two parents keeps the number read last.
                        for (int j = 0; j < size; j++) {
                            //                            二级分类各自的三级分类
                            List<String> secondMap = new ArrayList<>();
                            List<String> secondMapId = new ArrayList<>();

                            String second = second_list.get(j).getSecond();
                            ArrayList<AlipayThirdList> third_list = second_list.get(j).getThird_list();
                            for (int k = 0; k < third_list.size(); k++) {
                                secondMap.add(third_list.get(k).getThird());
                                secondMapId.add(third_list.get(k).getNumber());
                                DATAsId.put(third_list.get(k).getThird(), third_list.get(k).getNumber());

                            }
                            firstMap.put(second, secondMap);
                        }
                        // DATAs is a LinkedHashMap, so first-level entries keep server order,
                        // while firstMap is a HashMap and does not keep second-level order. A
                        // repeated first-level name replaces the earlier entry.
                        DATAs.put(first, firstMap);
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(MMCardInputInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                pbDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Binds the form views and listeners. dialogPic runs first so the instructions dialog and its
     * ll_i_know listener exist before any click can reach them.
     */
    void initView() {
        dialogPic();
        layout_select_city = (LinearLayout) findViewById(R.id.layout_select_city);
        layout_bank_addr = (LinearLayout) findViewById(R.id.layout_bank_addr);

        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("MM卡");
        img_left = (ImageView) findViewById(R.id.head_img_left);
        img_left.setOnClickListener(this);
        img_left.setVisibility(View.VISIBLE);
        layout_category= (LinearLayout) findViewById(R.id.layout_category);

        nextBtn = (Button) findViewById(R.id.submit_btn_ok);
        first_category = (TextView) findViewById(R.id.first_category);

        bank_depost_et = (TextView) findViewById(R.id.bank_depost_et);
        ed_mer_name= (EditText) findViewById(R.id.ed_mer_name);
        ed_mer_addr=(EditText) findViewById(R.id.ed_mer_addr);
        ed_serval_tel= (EditText) findViewById(R.id.ed_serval_tel);

        nextBtn.setOnClickListener(this);
        layout_category.setOnClickListener(this);

        add_location_pic = (ImageView) findViewById(R.id.add_location_pic);
        add_location_pic.setOnClickListener(this);


        text_title.setTextColor(getResources().getColor(R.color.text_black_color));//字体颜色
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(
                R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);

        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));

        ChangeStyleUtil.selectStyleMethod(this, 0, new Button[]{nextBtn});

    }


    /**
     * Builds, but does not show, the photo instructions dialog: a full-width, vertically wrapped,
     * centered window on a transparent background. Its ll_i_know button is routed to this
     * activity's onClick.
     */
    private void dialogPic() {
        dialogPic = new Dialog(this, R.style.MyDialgoStyle);

        Window window = dialogPic.getWindow();

        View view = LayoutInflater.from(this).inflate(R.layout.getimage_shop_pic, null);
        LinearLayout ll_i_know = (LinearLayout) view.findViewById(R.id.ll_i_know);
        layout_shop_pic = (LinearLayout) view.findViewById(R.id.layout_shop_pic);
        ll_i_know.setOnClickListener(this);

        window.setContentView(view);
        window.setBackgroundDrawable(getResources().getDrawable(
                R.color.transparent));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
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
            // Before the list has loaded, the tap only starts a new request; the picker opens on a
            // later tap once categoryList is set.
            case R.id.layout_category:
                //获取支付宝分类表
                if (categoryList == null) {
                    getAliPayList();
                } else {

                    showDialogCategory();
                }
                break;
            case R.id.submit_btn_ok:
                next();
                break;
            case R.id.ll_i_know:
                    // Opens the camera with request code SHOP; the photo comes back through
                    // mOnHanlderResultCallback, and the instructions dialog is closed right away.
                    GalleryFinal.openCamera(SHOP, mOnHanlderResultCallback);
                dialogPic.dismiss();

                break;
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    //显示支付宝分类对话框
    private void showDialogCategory() {

        // The picker reads DATAs for the three levels and DATAsId for the number of each
        // third-level name.
        CategoryPickerDialog.Builder builder = new CategoryPickerDialog.Builder(this, DATAs,DATAsId);
        builder.setOnCategorySelectedListener(new CategoryPickerDialog.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(String[] category) {

                Toast.makeText(getApplicationContext(), category[0] + "/" + category[1] + "/" + category[2], Toast.LENGTH_SHORT).show();

                strPandC = category[0] + "/" + category[1] + "/" + category[2];
                bank_depost_et.setText(strPandC);
                mThirdNameNumber = category[3];
            }
        });

        // Create the dialog
        final CategoryPickerDialog dialog = builder.create();

        // Display the dialog
        dialog.show();

    }
    /**
     * 回调接口
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            Log.e("1111", "111");
            if (resultList != null) {
                // Only the first returned photo is used. path is the shared field that getBitmap
                // reads, so it must be set before the call below.
                path = resultList.get(0).getPhotoPath();

                switch (reqeustCode) {
                    case SHOP:
                        getBitmap(add_location_pic);
                        // shopPath keeps the shop photo's path for the upload step, separate from
                        // the general path field.
                        shopPath = path;
                        break;


                }
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Log.e("1111", errorMsg);
            Toast.makeText(MMCardInputInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    private String path = "";
    private ArrayList<AlipayCategoryList> categoryList;
    private ArrayList<AlipaySecondList> categorysecondList;
    private ArrayList<AlipayThirdList> categorythirdList;

    private String category_data[][];

    /**
     * First-level name, then second-level name, then the list of third-level names; filled by
     * getAliPayList.
     */
    private Map<String, Map<String, List<String>>> DATAs = new LinkedHashMap<>();
    /**
     * Third-level name to its category number, read by the picker to return category[3].
     */
    private Map<String, String> DATAsId = new HashMap<>();


    /**
     * Shows a reduced bitmap of path. If PictureUtil returns null, the placeholder stays, and
     * initInfo later treats that as no photo taken.
     */
    private void getBitmap(ImageView imageView) {
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Reads addr and bank_no only from a RESULT_OK reply; any other result code leaves both values
     * as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            stringAddr = data.getStringExtra("addr");
            address_et.setText(stringAddr);

            bank_type = data.getStringExtra("bank_no");
        }

    }



    /**
     * Submission starts only when every text field passes check.
     */
    private void next() {
        if (check()) {
            initInfo();
        }
    }

    /**
     * 提交信息方法
     */
    private void initInfo() {
        // Compares the ImageView's current drawable state with the placeholder's; a match means no
        // photo has replaced it yet.
        Drawable.ConstantState state = getResources().getDrawable(R.drawable.take_pic_shop).getConstantState();
        if (add_location_pic.getDrawable().getConstantState().equals(state)) {
            Toast.makeText(this, "请拍店铺正面照", Toast.LENGTH_SHORT).show();
        } else {
            // The upload progress view is created before the upload so the response callbacks can
            // dismiss finishDialogUtil.
            finishDialog();
            // Position 0 marks the shop photo. It becomes the file name /image0.png, the Message
            // what value and the urls key "0".
            uploadImage(add_location_pic, 0, shopPath);
        }


    }

    private void finishDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        hint_content_tv = (TextView) view.findViewById(R.id.hint_content_tv);
        hint_content_tv.setText("正在上传图片");
        finishDialogUtil = new DialogUtil(activity, view);
    }

    /**
     * Sends the form to Modify_Url with the uploaded image URL. It must run after the upload has
     * stored urls "0"; otherwise the get below returns null for mer_img.
     */
    private void postPutInfo() {
        isShowDialog(true);
        RequestQueue queue = Volley.newRequestQueue(this);
        // Starts from the common parameters GetMap builds, then adds the form fields; type is
        // fixed to mmcard.
        Map<String, String> map = GetMap.getMap(this);
        String img_url = urls.get("0");
        map.put("type", "mmcard");
        map.put("mer_name", ed_mer_name.getText().toString().trim() + "");
        map.put("mer_addr", ed_mer_addr.getText().toString().trim() + "");
        map.put("mer_img", img_url);
        map.put("ser_phone", ed_serval_tel.getText().toString().trim() + "");
        map.put("category_id", mThirdNameNumber + "");
        map.put("category_desc", bank_depost_et.getText().toString().trim() + "");

        GsonRequest<MM_Card_Info> request = new GsonRequest<MM_Card_Info>(Request.Method.POST, WebSite.Modify_Url, MM_Card_Info.class,
                new Response.Listener<MM_Card_Info>() {
                    @Override
                    public void onResponse(MM_Card_Info info) {

                        finishDialogUtil.dismiss();
                        isShowDialog(false);
                        // Result code 10000 means success. The returned mmcard is written into the
                        // saved user info, which MMCardResultInfoActivity reads, before that
                        // screen opens and this one closes. Any other code shows the server
                        // message and keeps the form open.
                        if (info.getResult().getCode() == 10000) {
                            Toast.makeText(activity, "信息提交成功", Toast.LENGTH_SHORT).show();
                            LoginData userInfo = spConfig.getUserInfo();
                            userInfo.getProfile().setMmcard(info.getData().getMmcard());
                            spConfig.saveUserInfo(userInfo);
                            Log.e("提交基础信息获取的数据", info.getData() + "");
                            startActivity(new Intent(MMCardInputInfoActivity.this, MMCardResultInfoActivity.class));
                            finish();
                        } else {
                            Toast.makeText(activity, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a network error both dialogs close and a message is shown.
                finishDialogUtil.dismiss();
                isShowDialog(false);
                Toast.makeText(activity, "信息提交失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }, map);
        // Sets a 10-second timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 10 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Runs the file work off the main thread. It re-saves the image at path as
     * /image<position>.png through FileCache, wraps it in an upload RequestParam and posts it to
     * handler, so the network call starts from the main thread.
     */
    private void uploadImage(ImageView imageView, int position, String path) {
        new Thread() {
            public void run() {
                UploadFile params = new UploadFile();
                params.setType("image");
                File file = FileCache.getInstance().saveBitmapToFile("/image" + position + ".png",
                        FileCache.getInstance().getImageFromLocal(path));
                params.setFile(file);

                RequestParam param = new RequestParam(WebSite.UploadFileUrl, params,
                        activity, 23, AppConfig.PFID);

                Message msg = new Message();
                msg.obj = param;
                // what carries position so the handler knows which urls key to fill and which step
                // follows.
                msg.what = position;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Uploaded image URLs keyed by position as a string, for example "0" for the shop photo.
     */
    private HashMap<String, String> urls = new HashMap<>();

    /**
     * Runs on the main thread for each posted upload. It starts the request through Connect and,
     * on success, stores the returned URL under the message's position.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            final RequestParam param = (RequestParam) msg.obj;
            final int position = msg.what;

            Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

                @Override
                public void onSuccess(Object result) {

                    ResultUrl resultUrl = (ResultUrl) result;
                    urls.put("" + position, resultUrl.getUrl());
                    // Only position 0 leads on to the form POST; any other position just records
                    // its URL.
                    switch (position) {
                        case 0:
                            postPutInfo();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(MMCardInputInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    // On upload failure only the upload dialog closes; the form stays filled, so
                    // the user can submit again.
                    finishDialogUtil.dismiss();
                }
            });
            // Returning false lets Handler also run its own handleMessage, which a plain Handler
            // leaves empty.
            return false;
        }
    };
    /**
     * Created together with the activity on the main thread, so its messages, and the upload
     * requests they start, run on the main looper.
     */
    private Handler handler = new Handler(callback);

    /**
     * 验证方法
     */
    private boolean check() {

        // Every field is checked even after an earlier one fails, so one toast is queued for each
        // empty field and the toasts show in turn.
        boolean flag = true;

        TextUtil textUtil = TextUtil.getInstance();
        if (textUtil.isEmpty(ed_mer_name.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.mer_name), Toast.LENGTH_SHORT).show();//姓名
            flag = false;
        }
        String mer_addr = ed_mer_addr.getText().toString();
        if (textUtil.isEmpty(mer_addr)) {
            Toast.makeText(this, getResources().getString(R.string.mer_add), Toast.LENGTH_SHORT).show();//地址
            flag = false;
        }
        if (textUtil.isEmpty(ed_serval_tel.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.sel_tel), Toast.LENGTH_SHORT).show();//客服电话
            flag = false;
        }

        if (textUtil.isEmpty(bank_depost_et.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.mer_category), Toast.LENGTH_SHORT).show();//类目
            flag = false;
        }

        return flag;
    }

    /**
     * 显示对话框加载 方法
     */

    private void isShowDialog(boolean flag) {
        // Creates the loading dialog on first use. Hiding does nothing if the dialog was never
        // created or is not showing.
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
