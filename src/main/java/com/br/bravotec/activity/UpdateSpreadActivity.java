/*
 * Shows the server's fee levels in a grid and lets the user share a personal invite link through
 * several ShareSDK platforms. onCreate builds the invite url from the stored mobile number and
 * loads the launcher icon as the share image. onResume calls initData, which prepares the share
 * title and text and posts a Volley request whose response fills the grid. The share button opens
 * a bottom dialog whose buttons reach the per-platform methods through onClick. Each of those
 * methods writes platform settings into the shared map before sharing, and ShareSDK callbacks are
 * turned into Messages that handleMessage turns into toasts.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.SpreadAdapter;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_feeInfo;
import com.br.bravotec.entity.Level_free;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.Share_Leon;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 可用于分享的Activity
 */
public class UpdateSpreadActivity extends BaseActivity implements  View.OnClickListener,
        PlatformActionListener, Handler.Callback {

    private TextView text_title, text_right;
    private Dialog dialog;
    private String share_url;
    private String share_title;
    private String share_text;
    private String share_image;
    /**
     * Settings map reused by every share method: each adds its keys to the same instance, so a key
     * put by an earlier share (such as AppId) is still present when a later platform is
     * registered, until initData replaces the map on the next resume.
     */
    private HashMap<String, Object> map;
    private static final int THUMB_SIZE = 150;
    /**
     * Static, so the last level list received is shared by every instance of this class and
     * outlives the activity; a successful response replaces it rather than merging into it.
     */
    public static ArrayList<Level_feeInfo> fee_list = new ArrayList<Level_feeInfo>();
    private SpreadAdapter adapter = null;
    private TextView text_name;
    private GridView gridview;
    private Bitmap bitmap;
    private SPConfig spConfig;
    private RequestQueue queue;
    /**
     * Invite link, built once in onCreate and used by every share path.
     */
    private String  url="";
    /**
     * Stays empty when the stored profile is null, which leaves an empty invite_mobile segment in
     * url.
     */
    private String  phone="";
    /**
     * Default share text, replaced in onCreate by the stored global share title.
     */
    private String  content="云付-分润秒结 无卡支付中的劳斯莱斯！";
    private  User_profile user_profile;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_promotion);
       user_profile =SPConfig.getInstance(getApplicationContext()).getUserInfo().getProfile();
        // Only the mobile read is guarded; the global share title below is read whether or not a
        // profile exists.
        if (user_profile !=null){
            phone =user_profile.getMobile();
        }
        content=SPConfig.getInstance(getApplicationContext()).getUserInfo().getGlobal().getShare_title();
        // For a mobile of 12345 the link is SERVER_HOST +
        // "wap.php/reg/index/invite_mobile/12345/pfid/" + PFID + "/source/share".
        url=AppConfig.SERVER_HOST+"wap.php/reg/index/invite_mobile/" + phone+"/pfid/"+AppConfig.PFID+"/source/share";
        // Passed as image data to the QQ and QZone shares.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        spConfig = SPConfig.getInstance(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initData here rather than in onCreate re-requests the level list and resets the
        // settings map each time the screen returns to the front.
        initData();
    }

    private void initView() {
        text_name = (TextView) findViewById(R.id.activity_spread_text_level);
        gridview = (GridView) findViewById(R.id.activity_update_spread_gridview);
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("我要推广");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.activity_spread_text_share).setOnClickListener(this);
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Handles the header back button, the share button and every button in the share dialog;
        // the dialog cases dismiss the dialog field, which showShareDialog must have set first.
        switch (v.getId()) {
            case R.id.activity_spread_text_share:
                showShareDialog();
                break;
            case R.id.layout_qq: //QQ好友
                share_QQFriend();
                dialog.dismiss();
                break;
            case R.id.addregisterweixin: //微信好友
              // Same call as the moments case below except for the last argument, 0 here and 1
              // there.
              Share_Leon.getInstance().ShareToWx_web(this, url,R.drawable.ic_launcher,share_title,share_text,0);
                dialog.dismiss();
                break;
            case R.id.addregistersms: //手机短信
                share_ShortMessage();
                dialog.dismiss();
                break;
            case R.id.addregisterfriend:
                //微信朋友圈
                Share_Leon.getInstance().ShareToWx_web(this,url,R.drawable.ic_launcher,share_title,share_text,1);
                dialog.dismiss();
                break;
            case R.id.layout_QQ_zone:
                share_Qzone();
                dialog.dismiss();
                break;
            case  R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void share() {
        dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.addpopwindow, null);
        LinearLayout layout_top = (LinearLayout) view.findViewById(R.id.layout_second);
        layout_top.setVisibility(View.VISIBLE);
        view.findViewById(R.id.qq_share_iv).setOnClickListener(this);
        view.findViewById(R.id.addregistersms).setOnClickListener(this);
        view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
        view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
        TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
        goods_tv.setVisibility(View.GONE);
        LinearLayout about_good_ll = (LinearLayout) view.findViewById(R.id.about_good_ll);
        about_good_ll.setVisibility(View.GONE);
        window.setContentView(view);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void initData() {
        // Initialised without a key here; each share method calls initSDK again with the key from
        // the platform data.
        ShareSDK.initSDK(this);
        share_title = getResources().getString(R.string.app_name);
        share_text = content;
        this.map = new HashMap<>();
        // The queue is created once and reused on later resumes; onDestroy stops it.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // This local map holds the request parameters from GetMap and shadows the field of the
        // same name, which keeps the empty settings map.
        Map<String, String> map = GetMap.getMap(this);

        GsonRequest<Level_free> request = new GsonRequest<Level_free>(Request.Method.POST
                , WebSite.LEVEL_FREE
                , Level_free.class
                , new Response.Listener<Level_free>() {
            @Override
            public void onResponse(Level_free info) {
                // Only a result code of 10000 with a non-null list updates the grid, and it builds
                // a new adapter each time.
                if (info.getResult().getCode() == 10000) {
                    if (info.getData().getList() != null) {
                        fee_list = info.getData().getList();
                        adapter = new SpreadAdapter(UpdateSpreadActivity.this, fee_list);
                        for (int i = 0; i < fee_list.size(); i++) {
                            // Fills in the spread title only when the user's level id equals one
                            // of the returned ids, otherwise the label keeps its previous text.
                            // Assumes the level is present when there is a profile.
                            if (spConfig.getUserInfo().getProfile() != null
                                    && spConfig.getUserInfo().getProfile().getLevel().getId().equals(fee_list.get(i).getId())) {
                                text_name.setText(spConfig.getUserInfo().getGlobal().getSpread_title());
                            }
                        }
                        // The adapter is attached after the loop, so the level label and the grid
                        // change in the same callback.
                        gridview.setAdapter(adapter);
                    }
                } else {
                    // A message containing the login-expired text clears the stored user info; any
                    // other failure, like a network error in the empty error listener below,
                    // leaves the screen as it was.
                    if (info.getResult().getMsg().contains("登录失效")) {
                        spConfig.clearUserInfo();
                    } else {
                        return;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }
                , map);
        queue.add(request);
    }

    /**
     * Each call builds a new full-width Dialog pinned to the bottom and replaces the dialog field,
     * so onClick dismisses the newest one. Every share button and the cancel button are routed
     * back to onClick, and the goods views are hidden.
     */
    private void showShareDialog() {
        dialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.addpopwindow_new, null);
        view.findViewById(R.id.addregistersms).setOnClickListener(this);
        view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
        view.findViewById(R.id.layout_QQ_zone).setOnClickListener(this);
        LinearLayout layout_message = (LinearLayout) view.findViewById(R.id.layout_message);
        layout_message.setVisibility(View.VISIBLE);
        view.findViewById(R.id.layout_qq).setOnClickListener(this);
        view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
        goods_tv.setVisibility(View.GONE);
        LinearLayout about_good_ll = (LinearLayout) view.findViewById(R.id.about_good_ll);
        about_good_ll.setVisibility(View.GONE);
        window.setContentView(view);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void share_CircleFriend() { //微信朋友圈
        Platform circle = ShareSDK.getPlatform(this, WechatMoments.NAME);
        map.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        map.put("Enable", "true");
        map.put("BypassApproval", "fasle");

        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map);
        ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey());
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(share_title);
        sp.setText(share_text);
        sp.setImageData(bitmap);
        sp.setUrl(url);
        circle.setPlatformActionListener(this);
        circle.share(sp);
    }

    private void share_WxFriend() { //微信好友
        Platform circle = ShareSDK.getPlatform(this, Wechat.NAME);
        map.put("Enable", "true");
        map.put("BypassApproval", "false");

        ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
        ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey());
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(share_title);
        sp.setText(share_text);
        sp.setImageData(bitmap);
        sp.setUrl(url);
        circle.setPlatformActionListener(this);
        circle.share(sp);
    }

    /**
     * Registers QZone settings (app id and key from the platform data, share through the app
     * client) and sets them before initSDK, the same order the other share methods use, then
     * shares the page with the shared title, text and image.
     */
    private void share_Qzone() {
        map.put("AppId", ChangeStyleUtil.getPlatformData().getQqshareappid());
        map.put("AppKey", ChangeStyleUtil.getPlatformData().getQqshareappkey());
        map.put("ShareByAppClient", "true");
        map.put("Enable", "true");
        map.put("BypassApproval", "false");

        ShareSDK.setPlatformDevInfo(QZone.NAME, map);
        ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey());
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(share_title);
        sp.setText(share_text);
        // QZone takes the link through setTitleUrl rather than setUrl.
        sp.setTitleUrl(url);
        sp.setImageData(bitmap);
        // The site name comes from the platform data.
        sp.setSite(ChangeStyleUtil.getPlatformData().getPlateformname());
        Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }

    /**
     * Puts only AppId, AppKey and Enable for QQ; any ShareByAppClient or BypassApproval value left
     * in the map by an earlier QZone share is registered as well.
     */
    private void share_QQFriend() {
        Platform circle = ShareSDK.getPlatform(this, QQ.NAME);
        map.put("AppId", ChangeStyleUtil.getPlatformData().getQqshareappid());
        map.put("AppKey", ChangeStyleUtil.getPlatformData().getQqshareappkey());
        map.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(QQ.NAME, map);
        ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey());
        QQ.ShareParams sp = new QQ.ShareParams();

        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(share_title);
        sp.setTitleUrl(url);
        sp.setText(share_text);
        // No image file is given; the image is passed only as bitmap data.
        sp.setImagePath("");
        sp.setImageData(bitmap);
        circle.setPlatformActionListener(this);
        circle.share(sp);
    }


    /**
     * Registers whatever the shared map currently holds as ShortMessage settings. The recipient
     * address is left empty.
     */
    private void share_ShortMessage() {
        ShareSDK.setPlatformDevInfo(ShortMessage.NAME, map);
        ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData().getShareappkey());
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        sp.setAddress("");
        sp.setText(share_text + url);

        Platform circle = ShareSDK.getPlatform(this, ShortMessage.NAME);
        circle.setPlatformActionListener(this);
        circle.share(sp);
    }

    /**
     * Maps a ShareSDK action constant to its name, or "UNKNOWN" for any other value; handleMessage
     * uses it as the toast text when arg1 matches no case.
     */
    public static String actionToString(int action) {
        switch (action) {
            case Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case Platform.ACTION_GETTING_FRIEND_LIST:
                return "ACTION_GETTING_FRIEND_LIST";
            case Platform.ACTION_FOLLOWING_USER:
                return "ACTION_FOLLOWING_USER";
            case Platform.ACTION_SENDING_DIRECT_MESSAGE:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case Platform.ACTION_TIMELINE:
                return "ACTION_TIMELINE";
            case Platform.ACTION_USER_INFOR:
                return "ACTION_USER_INFOR";
            case Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            default: {
                return "UNKNOWN";
            }
        }
    }

    /**
     * Runs on the UI thread through UIHandler. arg1 is 1, 2 or 3 as set by onComplete, onError and
     * onCancel, and arg2 carries the action. A success also finishes the activity, and a failure
     * first toasts the raw Message. Returns false.
     */
    public boolean handleMessage(Message msg) {
        String text = actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1: {
                // 成功
                text = "分享成功";
                Toast.makeText(UpdateSpreadActivity.this, text, Toast.LENGTH_LONG).show();
                finish();
            }
            break;
            case 2: {
                // 失败
                text = "分享失败";
                Toast.makeText(UpdateSpreadActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                // 取消
                text = "分享已取消";
            }
            break;
        }
        Toast.makeText(UpdateSpreadActivity.this, text, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * The share callbacks only post a Message, so the toast and finish run in handleMessage rather
     * than in these methods.
     */
    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Unlike the other two callbacks, this one leaves obj unset and sends only the action.
     */
    public void onError(Platform palt, int action, Throwable t) {
        t.printStackTrace();

        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Stops ShareSDK and the request queue's dispatchers before super.onDestroy, so no further
     * queued level request is processed for this screen.
     */
    protected void onDestroy() {
        ShareSDK.logDemoEvent(2, null);
        ShareSDK.stopSDK(this);
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

}
