/*
 * Shows a QR code for a link passed in by the caller, lets the user save a screenshot of the
 * screen below the header to the photo album, and offers a bottom dialog of share targets.
 * onCreate builds the QR bitmap from the "url" extra and fills the two text lines from the stored
 * user profile. The save and share header buttons both go through getImage, which crops the
 * window's drawing cache. The share dialog is kept in a field so each share-target click can
 * dismiss it, so those clicks depend on share() having run first.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.CreateQRImage;
import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.Share_Leon;

/**
 * 二维码
 */
public class QRImageActivity extends BaseActivity implements View.OnClickListener {
    private TextView right_tv, right_tv1;
    private Bitmap bm;
    private ImageView img;
    private TextView text_name, text_lv;
    private Dialog dialog;
    /**
     * Caller-supplied "source" extra; in isSave, 0 selects the shop QR file name and any other
     * value selects the invite file name.
     */
    private int source = 0;
    /**
     * Invite link built from the stored mobile number; it is used only as the SMS share body,
     * while the QR image itself encodes the "url" extra.
     */
    private String url = "";
    private User_profile user_profile;
    /**
     * Header whose height is cut off the top of the screenshot in getImage.
     */
    private View headerview;
    private String phone = "";
    private SPConfig spConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrimage_new2);
        headerview = findViewById(R.id.head);
        spConfig = SPConfig.getInstance(this);
        // QR side length is half the window width plus 10 px; for example, a 1080 px wide window
        // gives 550.
        int w = BaseTools.getWindowsWidth(this) / 2 + 10;
        user_profile = SPConfig.getInstance(getApplicationContext())
                .getUserInfo().getProfile();
        if (null != user_profile) {
            phone = user_profile.getMobile();
        }
        url = AppConfig.SERVER_HOST + "wap.php/reg/index/invite_mobile/" + phone
                + "/pfid/" + AppConfig.PFID;
        img = (ImageView) findViewById(R.id.qr_img);
        CreateQRImage qr = new CreateQRImage();
        //二维码生成
        bm = qr.createQRImage(getIntent().getExtras().getString("url"), w);
        img.setImageBitmap(bm);
        source = getIntent().getExtras().getInt("source", 0);
        TextView text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setText(getIntent().getExtras().getString("title"));
        findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_tv = (TextView) findViewById(R.id.ritht_tv);
        right_tv1 = (TextView) findViewById(R.id.ritht_tv1);
        text_name = (TextView) findViewById(R.id.qr_text_name);
        text_lv = (TextView) findViewById(R.id.qr_text_level);
        // Unlike the guarded lookup above, this reads the stored profile and its level directly,
        // so both must be present when the screen opens.
        text_name.setText("我是" + ChangeStyleUtil.getPlatformData().getPlateformname() + spConfig.getUserInfo().getProfile().getLevel().getName() + "-" + spConfig.getUserInfo().getProfile().getName());
        text_lv.setText("我正在使用" + ChangeStyleUtil.getPlatformData().getPlateformname() + "无卡支付");
        right_tv.setVisibility(View.VISIBLE);
        // Only the save button starts visible; the share button is hidden but still gets this
        // listener.
        right_tv1.setVisibility(View.GONE);
        right_tv.setText("保存");
        right_tv.setOnClickListener(this);
        right_tv1.setText("分享");
        right_tv1.setOnClickListener(this);

        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        ChangeStyleUtil.selectStyleMethod(this, 0, new RelativeLayout[]{head_top_bg});
    }


    @Override
    public void onClick(View v) {
        // One listener serves the header buttons and the four share targets inflated in share();
        // the share cases dismiss the dialog field.
        switch (v.getId()) {
            case R.id.qq_share_iv:
                dialog.dismiss();//qq分享
                Share_Leon.getInstance().ShareToQQ_img(this, AppConfig.img_path);
                break;
            case R.id.addregisterweixin://微信好友
                Share_Leon.getInstance().ShareToWx_img(this, AppConfig.img_path, 0);
                dialog.dismiss();
                break;
            case R.id.addregistersms://短信分享
                // The SMS share sends the invite link built in onCreate, with the user's name as
                // the title, through the intent returned by Share_Leon.
                startActivityForResult(Share_Leon.getInstance().Share_SMS(user_profile.getName() + "邀请开店", url), 1002);
                dialog.dismiss();
                break;
            case R.id.addregisterfriend://微信朋友圈
                Share_Leon.getInstance().ShareToWx_img(this, AppConfig.img_path, 1);
                dialog.dismiss();
                break;
            case R.id.ritht_tv:
                isSave();
                break;
            case R.id.ritht_tv1:
                // Saves the cropped screenshot under the invite name before opening the share
                // sheet; here the save result code is discarded, unlike in isSave.
                if (null != bm) {
                    String name = SPConfig.getInstance(this).getUserInfo().getProfile().getName();
                    Bitmap bt = getImage();
                    FileCache.getInstance().saveQRToAlbum(bt, name + "邀请二维码", this);
                }
                share();
                break;

        }
    }

    /**
     * Saves the cropped screen to the album and maps FileCache's result to a toast: 0 means
     * failure, 1 means success, and 2 means the image is already in the album. Nothing happens
     * when no QR bitmap was made.
     */
    void isSave() {
        if (null != bm) {
            String name = SPConfig.getInstance(this).getUserInfo().getProfile().getName();
            int result = 0;
            Bitmap bt = getImage();
            if (source == 0) {
                result = FileCache.getInstance().saveQRToAlbum(bt, name + "微店二维码", this);
            } else {
                result = FileCache.getInstance().saveQRToAlbum(bt, name + "邀请二维码", this);
            }
            switch (result) {
                case 0:
                    Toast.makeText(this, "保存到相册失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(this, "保存到相册成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, "二维码已经存在相册中", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Builds a new full-width dialog anchored to the bottom on each call and stores it in dialog,
     * replacing any earlier one. The goods text and goods section of the shared layout are hidden.
     */
    private void share() {
        dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.addpopwindow, null);
        view.findViewById(R.id.qq_share_iv).setOnClickListener(this);
        view.findViewById(R.id.addregistersms).setOnClickListener(this);
        view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
        view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
        TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
        goods_tv.setVisibility(View.GONE);
        LinearLayout about_good_ll = (LinearLayout) view.findViewById(R.id.about_good_ll);
        about_good_ll.setVisibility(View.GONE);
        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    /**
     * Captures the whole window through the decor view's drawing cache and crops off the status
     * bar, title bar and header. Example: a status bar of 72, content top 72 (so title bar 0) and
     * header 144 give cutHeight 216; on a 1920-high display the crop is 1704 rows, reduced to the
     * cache height minus 216 if the cache is shorter.
     */
    private Bitmap getImage() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int contentTop = getWindow().findViewById(android.R.id.content).getTop();
        int titleBarHeight = contentTop - statusBarHeight;
        int cutHeight = titleBarHeight + statusBarHeight + headerview.getHeight();
        int bHeight = b.getHeight();
        int nHeight = height - cutHeight;
        if (cutHeight + nHeight > bHeight) {
            nHeight = bHeight - cutHeight;
        }
        // The crop width is the display width, so the cached bitmap must be at least that wide.
        Bitmap b1 = Bitmap.createBitmap(b, 0, cutHeight, width, nHeight);
        // Releases the drawing cache only after the crop has been taken from it.
        view.destroyDrawingCache();
        return b1;
    }


}
