/*
 * Shows the merchant's QR code and saves a screen capture of it to the album. onCreate loads
 * SPConfig, then initView fills in the merchant name and the phone number from stored settings,
 * computes the QR size and requests the short URL from the scan-code endpoint. A successful
 * response renders that URL into bm and shows it. The save button calls isSave, which does nothing
 * until bm exists. It saves a capture of the window cropped below the header by getImage, not bm
 * itself, and reports the FileCache result in a toast.
 */
package com.br.bravotec.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.GetUserSconCode;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.Mer_profile;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.CreateQRImage;
import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.TextSizeUtil;

import java.util.Map;

/**
 * 商户扫码界面
 */
public class MerchantScanCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView mer_tel, mer_shop_name;
    private ImageView head_img_left, mer_qr_img;
    private SPConfig spConfig;
    /**
     * QR bitmap; null until a response with code 10000 arrives, and isSave checks it before
     * saving.
     */
    private Bitmap bm;
    /**
     * Its height is part of the strip cropped from the top of the capture in getImage.
     */
    private View headerview;
    private TextView right_tv;
    private TextView mer_name;
    private String qrcode_url = "";
    /**
     * Set in initView before the request is sent, and used as the pixel size of the generated QR
     * image.
     */
    private int qrWidth;
    /**
     * Picks the file name prefix used by isSave when saving to the album.
     */
    private int source = 0;//0 表示是普通商户码二维码   1 表示是邀请二维码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_scan_code);
        // Must be set before initView, which reads the stored user info and settings through it.
        spConfig = SPConfig.getInstance(this);
        initView();
    }

    private void initView() {
        headerview = findViewById(R.id.head);
        TextView text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("我的商户码");


        /*
        * 保存按钮
        * */
        right_tv = (TextView) findViewById(R.id.head_text_right);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("保存");
        right_tv.setOnClickListener(this);

        mer_tel = (TextView) findViewById(R.id.mer_scan_code_tel);
        mer_shop_name = (TextView) findViewById(R.id.mer_shop_name);
        mer_qr_img = (ImageView) findViewById(R.id.mer_qr_img);
        LoginData info = spConfig.getUserInfo();
        User_profile u_profile = info.getProfile();
        // The merchant name from the stored login profile is what the shop-name field shows.
        Mer_profile mer_profile = u_profile.getMerchant().getMer_profile();
        String s_merShopName = "";
        String s_merName = mer_profile.getMer_name();


        s_merShopName = s_merName;
        mer_shop_name.setText(s_merShopName);
        mer_shop_name.setTextSize(TextSizeUtil.getFontSize(MerchantScanCodeActivity.this, 10));

        // The phone number comes from the stored settings, not from the user profile.
        mer_tel.setText(spConfig.getBNS_url().getOp_tel());

        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setOnClickListener(this);

        /**
         *
         * 获取屏幕宽度
         */
        qrWidth = BaseTools.getWindowsWidth(MerchantScanCodeActivity.this) / 2 + 10;


        // Called after qrWidth is set because the response callback uses it to size the bitmap.
        getQrcodeUrl();

        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
        //黑色文字
        right_tv.setTextColor(getResources().getColor(R.color.text_black_color));
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        head_img_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));

    }

    private void getQrcodeUrl() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<GetUserSconCode> gsonRequest = new GsonRequest<GetUserSconCode>(
                Request.Method.POST, WebSite.Get_User_Scan_Code, GetUserSconCode.class, new Response.Listener<GetUserSconCode>() {

            @Override
            public void onResponse(GetUserSconCode response) {
                // Code 10000 means success; the short URL is what gets encoded into the QR image.
                if (response.getResult().getCode() == 10000) {
                    qrcode_url = response.getData().getShort_url();
                    CreateQRImage createQRImage = new CreateQRImage();
                    bm = createQRImage.createQRImage(qrcode_url, qrWidth);
                    mer_qr_img.setImageBitmap(bm);
                } else {
                    // Any other code shows the server message, and bm stays null, so saving does
                    // nothing.
                    ShowToast(MerchantScanCodeActivity.this, response.getResult().getMsg());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ShowToast(MerchantScanCodeActivity.this, error.toString());

            }
        }, map);
        requestQueue.add(gsonRequest);
    }


    /**
     * 点击事件 开始
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;

            case R.id.head_text_right:
                isSave();
                break;
            default:
                break;

        }

    }

    /**
     * 保存到相册
     */
    void isSave() {
        // Saving is skipped until a QR image exists.
        if (bm != null){
            String name = SPConfig.getInstance(MerchantScanCodeActivity.this).getUserInfo().getProfile().getName();
            // The saved image is the cropped window capture, so it includes the shop name and
            // phone number around the code.
            Bitmap bitmap = getImage();
            int isTrue = 0;
            if (source == 0) {
                isTrue = FileCache.getInstance().saveQRToAlbum(bitmap, name + "商户码二维码", MerchantScanCodeActivity.this);
            }else {
                isTrue = FileCache.getInstance().saveQRToAlbum(bitmap, name + "邀请二维码", MerchantScanCodeActivity.this);
            }

            // 0 means failure, 1 means saved and 2 means the image is already in the album; any
            // other value shows no toast.
            switch (isTrue) {
                case 0:
                    Toast.makeText(MerchantScanCodeActivity.this, "保存到相册失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(MerchantScanCodeActivity.this, "保存到相册成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(MerchantScanCodeActivity.this, "二维码已经存在相册中", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

    /**
     * Builds the drawing cache of the whole window and crops away the status bar, title bar and
     * header from the top.
     */
    private Bitmap getImage() {
        //获取当前界面所占的视图控件对象
        View view = getWindow().getDecorView();
        //启用图片缓存
        view.setDrawingCacheEnabled(true);
        //结合当前现有布局绘制的内容生成新的缓存图片
        view.buildDrawingCache();
        //获取绘图缓存越图片对象
        Bitmap bmp = view.getDrawingCache();
        //获取系统状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame equals the status bar height.
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);

        //获取屏幕的宽和高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int stateHeight = statusBarHeight;
        //计算状态栏高度  目标view顶部距离window顶部总高度 - 目标view顶部距离window内容顶部高度=可获得状态栏高度
        int windowContentTop = getWindow().findViewById(android.R.id.content).getTop();
        //标题栏高度 = 目标view顶部距离window内容顶部高度 - 状态栏高度

        int titleBarHeight = windowContentTop - statusBarHeight;
        //裁剪画布 获取状态栏高度，标题栏高度和应用内容高度
        int seleHeight = stateHeight + titleBarHeight + headerview.getHeight();
        //获取缓存图片的高度
        int b_Height = bmp.getHeight();
        //屏幕高度减去裁掉部分后的高度
        int n_Height = height - seleHeight;

        // Keeps the crop inside the cached bitmap: if it is 1800 tall, 216 + 1704 > 1800, so
        // n_Height becomes 1800 - 216 = 1584.
        if (seleHeight + n_Height > b_Height) {
            //当裁剪的长度大于图片的长度获取空及不是一样长的时候
            n_Height = b_Height - seleHeight;
        }
        //裁剪出图片来
        bmp = Bitmap.createBitmap(bmp, 0, seleHeight, width, n_Height);
        //销毁缓存信息
        view.destroyDrawingCache();

        //返回裁切过后的图片信息
        return bmp;
    }

}
