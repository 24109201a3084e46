/*
 * Shows a payment QR code screen: the QR bitmap is built from the intent's "url" extra, and the
 * "money" extra and the stored profile name fill the text fields. Saving captures the window's
 * drawing, crops the part below the status bar, title bar and header down to the QR block, and
 * writes it through PhotoUtils, keeping the path in savepath. Sharing saves first, then opens a
 * bottom dialog whose WeChat buttons come back to onClick and pass that path to Share_Leon. This
 * order matters: savepath and dialog are only set once share has run.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.util.log;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.CreateQRImage;
import com.br.bravotec.util.PhotoUtils;
import com.br.bravotec.util.Share_Leon;

/**
 * 微付款码
 **/
public class WX_QRActivity extends BaseActivity implements android.view.View.OnClickListener {

    private ImageView img_qr;
    private TextView text_money, text_name, text_waring, text_title, text_right,wxqr_save_pic;
    private SPConfig spConfig;
    private LinearLayout linear_qr;
    /**
     * Set by SaveQR from the background view's height; the two-argument getImage uses it as the
     * crop height.
     */
    private int cutheight;
    /**
     * Created in share and dismissed in onClick after a WeChat share button is tapped.
     */
    private Dialog dialog;
    /**
     * Path of the most recently saved screenshot, handed to the share calls.
     */
    private  String  savepath;
    private View  headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxqr);
        spConfig = SPConfig.getInstance(this);
        // initView reads the user profile, so spConfig must be assigned before this call.
        initView();
    }

    void initView(){
        headerView = findViewById(R.id.wx_head);
        linear_qr = (LinearLayout) findViewById(R.id.activity_wx_linear_qr);
        text_title = (TextView) findViewById(R.id.head_text_middle);
        wxqr_save_pic = (TextView)findViewById(R.id.wxqr_save_pic);
        text_title.setText("收款");

        text_right = (TextView) findViewById(R.id.head_text_right);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("保存");
        text_right.setOnClickListener(this);

        text_money = (TextView) findViewById(R.id.activity_wx_text_money);
        // The intent must carry extras with a "money" string, and initView also reads "url" from
        // them.
        text_money.setText("￥ " + getIntent().getExtras().getString("money"));
        text_name = (TextView) findViewById(R.id.activity_wx_text_name);
        text_name.setText(Html.fromHtml("你的好友 <font color=#38c3ec>" +
                spConfig.getUserInfo().getProfile().getName() + "</font> 正在向你发起一笔金额为￥" +
                getIntent().getExtras().getString("money") + "的微信收款，请用微信扫描以下二维码进行支付"));
        text_waring = (TextView) findViewById(R.id.activity_wx_text_waring);
        text_waring.setText("微信提示：\n" + "如您不认识 " + spConfig.getUserInfo().getProfile().getName() + " 或者不是您的好友，请核实后再付款");
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_wxqr_text_share).setOnClickListener(this);
        img_qr = (ImageView) findViewById(R.id.activity_wx_qr);
        // The QR side is the window width less 120 pixels, so a 1080-wide window gives a 960-pixel
        // code.
        int w = BaseTools.getWindowsWidth(this) - 120;
        CreateQRImage qr = new CreateQRImage();
        Bitmap bm = qr.createQRImage(getIntent().getExtras().getString("url"), w);
        img_qr.setImageBitmap(bm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.head_text_right:
                SaveQR();
                break;
            case R.id.activity_wxqr_text_share:
                share();
                break;
            // These ids live in the dialog layout inflated by share, which registers this activity
            // as their listener. The two buttons differ only in the last argument passed to
            // ShareToWx_img.
            case R.id.addregisterweixin:
                Share_Leon.getInstance().ShareToWx_img(this,savepath, 0);
                dialog.dismiss();
                break;
            case R.id.addregisterfriend:
                Share_Leon.getInstance().ShareToWx_img(this,savepath, 1);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 保存二维码图片
     **/
    void SaveQR() {
        View cut = (View) findViewById(R.id.activity_wx_linear_bg);
        // Stored before saving so the two-argument getImage has a crop height.
        cutheight = cut.getHeight();
        Log.e("view", "Height:" + cutheight);
        // The capture is taken from what the window currently draws, so the screen must already be
        // laid out.
        savepath = PhotoUtils.saveBitmapTofile(getImage(), this);
        ShowToast(this, "以保存" + savepath);
    }

    private void share() {
        // Saving first sets savepath, so the share buttons have a file to send.
        SaveQR();
        dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.addpopwindow, null);
        //QQ空间
        view.findViewById(R.id.qq_share_iv).setOnClickListener(this);
        //短信
        view.findViewById(R.id.addregistersms).setOnClickListener(this);
        view.findViewById(R.id.layout_message).setVisibility(View.GONE);
        view.findViewById(R.id.layout_qq).setVisibility(View.GONE);
        view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
        view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
        //微商商品
        TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
        goods_tv.setVisibility(View.GONE);
        LinearLayout about_good_ll = (LinearLayout) view.findViewById(R.id.about_good_ll);
        about_good_ll.setVisibility(View.GONE);
        window.setContentView(view);
        // Full width with content height, anchored at the bottom, so the dialog appears as a
        // bottom sheet.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Forces the view to the window width and showHeight with exact measure specs, lays it out
     * again, and then crops its drawing cache to that width by cutheight rows.
     */
    private Bitmap getImage(View view, int showHeight) {
        view.setDrawingCacheEnabled(true);
        int height = showHeight;
        int width = BaseTools.getWindowsWidth(this);
        view.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Log.e("tag", "height:" + view.getMeasuredHeight());
        Bitmap bmp = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, view.getMeasuredWidth(),
                cutheight);
        return bitmap;
    }

    private Bitmap getImage() {
        // Captures the whole decor view, then crops it to the QR block below the window chrome.
        View view = this.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = linear_qr.getHeight();
        int contentTop = this.getWindow().findViewById(android.R.id.content)
                .getTop();
        // statusBarHeight是上面所求的状态栏的高度
        int titleBarHeight = contentTop - statusBarHeight;
        // 上面那段内容是为了保存不上状态栏

        int cutHeight = titleBarHeight + statusBarHeight +headerView.getHeight();
        int bHeight = b.getHeight();
        log.i("bheight:" + bHeight);
        // Clamps the crop so it stays inside the captured bitmap. For example, status bar 60,
        // title 0 and header 150 give a cutHeight of 210. With linear_qr 2000 tall and a
        // 1920-pixel bitmap, 210 + 2000 exceeds 1920, so the height becomes 1710.
        if(cutHeight + height > bHeight ) {
            height = bHeight - cutHeight;
        }
        Bitmap b1 = Bitmap.createBitmap(b, 0, cutHeight, width, height);

        // The cache is released after the crop, and the cropped bitmap is returned.
        view.destroyDrawingCache();
        return b1;
    }
}
