/*
 * Shows a promotion screen. It builds an invitation link from the logged-in user's mobile number,
 * fetches a list of levels from the server into a ListView, and offers a bottom share sheet that
 * sends the link through the ShareSDK platforms or by text message. onCreate must run first: it
 * fills phone, url and content, initData then copies content into share_text, and the share
 * methods read them. Taps on the header and on the share-sheet buttons all reach the single
 * onClick, which dispatches by view id. Each ShareSDK share reports back through onComplete,
 * onError or onCancel, which post a Message through UIHandler so that handleMessage shows the
 * outcome as a toast.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.br.bravotec.adapter.Spread_Adapter;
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

public class Update_SpreadActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {

	/**
	 * Holds the most recently built share sheet; the share-sheet cases in onClick dismiss it, so
	 * they rely on showShareDialog or share having set it first.
	 */
	private Dialog dialog;
	/**
	 * share_title comes from the app_name string and share_text from content, both set in
	 * initData; the platform share methods read them when building their parameters.
	 */
	private String share_title, share_text, share_url, share_image;
	private TextView text_title;
	/**
	 * Launcher icon decoded once in onCreate and passed as image data to each platform share
	 * except the text message.
	 */
	private Bitmap bitmap;
	private SPConfig spConfig;
	private ListView listview;
	private TextView text_name;
	private Spread_Adapter adapter = null;
	private TextView text_right;
	/**
	 * Profile read at creation; when the stored user info has none, phone keeps its empty default.
	 */
	private User_profile user_profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spread);
		// 用户类
		user_profile = SPConfig.getInstance(getApplicationContext())
				.getUserInfo().getProfile();
		// Without a profile the link below ends up as ".../invite_mobile//pfid/..." because phone
		// stays empty.
		if (user_profile != null) {
			// 登录手机号
			phone = user_profile.getMobile();
		}

		// Replaces the field's initial slogan with the stored share title; initData copies this
		// into share_text, so this assignment has to come before initData.
		content = SPConfig.getInstance(getApplicationContext()).getUserInfo()
				.getGlobal().getShare_title();

		// With SERVER_HOST H, mobile M and PFID P the link is H +
		// "wap.php/reg/index/invite_mobile/M/pfid/P"; no separator is added, so H must supply any
		// trailing slash.
		url = AppConfig.SERVER_HOST + "wap.php/reg/index/invite_mobile/" + phone
				+ "/pfid/" + AppConfig.PFID;
		// 分享显示的图片
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);

		spConfig = SPConfig.getInstance(this);

		// initView must come before initData because the response callback writes into text_name
		// and listview.
		initView();
		initData();
	}

	private void initView() {
		text_name = (TextView) findViewById(R.id.activity_spread_text_level);
		listview = (ListView) findViewById(R.id.activity_update_spread_listview);
		text_right = (TextView) findViewById(R.id.head_text_right);
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("直接注册");
		text_title.setText("我要推广");
		text_right.setOnClickListener(this);

		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.activity_spread_text_share).setOnClickListener(this);
		text_right.setOnClickListener(this);

		text_right.setTextColor(getResources().getColor(R.color.text_black_color));
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(
				R.color.white));
	}

	/**
	 * One listener serves the header and the share-sheet buttons; each platform case shares first
	 * and then dismisses the sheet, while btn_cancel only dismisses it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_spread_text_share:
			showShareDialog();
			break;
		case R.id.layout_qq:
			share_QQFriend();
			dialog.dismiss();
			break;

		case R.id.addregisterweixin:
			// Both of these entries go through Share_Leon with the same link, icon, title and
			// text; they differ only in the last argument, 0 here and 1 for addregisterfriend.
			Share_Leon.getInstance().ShareToWx_web(this,url, R.drawable.ic_launcher,share_title,share_text,0);
			
			dialog.dismiss();
			break;

		case R.id.addregistersms:
			share_ShortMessage();
			dialog.dismiss();
			break;

		case R.id.addregisterfriend:
			Share_Leon.getInstance().ShareToWx_web(this,url, R.drawable.ic_launcher,share_title,share_text,1);
			dialog.dismiss();
			break;

		case R.id.layout_QQ_zone:
			share_Qzone();
			dialog.dismiss();
			break;

		case R.id.btn_cancel:
			dialog.dismiss();
			break;
			
		case R.id.head_img_left:
			finish();
			break;
			
		case R.id.head_text_right:
			// 直接注册,type为3
			Intent toRegisterActivity = new Intent(this, RegisterActivity.class);
			Bundle bundle = new Bundle();
			// RegisterActivity receives the int extra "register" set to 3 to select the
			// direct-registration flow.
			bundle.putInt("register", 3);
			toRegisterActivity.putExtras(bundle);
			startActivity(toRegisterActivity);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a bottom-anchored sheet from the addpopwindow layout with its second row shown and
	 * the goods views hidden, stores it in dialog and shows it.
	 */
	private void share() {
		dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = android.view.LayoutInflater.from(this).inflate(
				R.layout.addpopwindow, null);
		LinearLayout layout_second = (LinearLayout) view
				.findViewById(R.id.layout_second);
		layout_second.setVisibility(View.VISIBLE);
		view.findViewById(R.id.qq_share_iv).setOnClickListener(this);
		view.findViewById(R.id.addregistersms).setOnClickListener(this);
		view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
		view.findViewById(R.id.addregisterfriend).setOnClickListener(this);

		TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
		goods_tv.setVisibility(View.GONE);
		LinearLayout about_good_ll = (LinearLayout) view
				.findViewById(R.id.about_good_ll);
		about_good_ll.setVisibility(View.GONE);

		window.setContentView(view);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * Initializes ShareSDK, sets the share texts, and posts to WebSite.LEVEL_FREE with the
	 * parameters from GetMap; the reply arrives later through the Volley listener.
	 */
	private void initData() {
		ShareSDK.initSDK(Update_SpreadActivity.this);

		share_title = getResources().getString(R.string.app_name);
		share_text = content;
		// This field map is the ShareSDK dev-info map reused by the share methods; the local map
		// declared just below holds only the request parameters and shadows the field inside this
		// method.
		map = new HashMap<String, Object>();

		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<Level_free> request = new GsonRequest<Level_free>(
				Request.Method.POST, WebSite.LEVEL_FREE, Level_free.class,
				new Response.Listener<Level_free>() {

					@Override
					public void onResponse(Level_free info) {
						// Only a result code of 10000 with a non-null list updates the screen; any
						// other reply leaves the list empty and the level label unchanged.
						if (info.getResult().getCode() == 10000) {
							if (info.getData().getList() != null) {
								// Replaces the static list, which is shared by every instance of
								// this activity.
								fee_list = info.getData().getList();
								adapter = new Spread_Adapter(
										Update_SpreadActivity.this, fee_list);
								// Whenever the user's level id equals an entry's id, the label
								// gets the global spread title; the text is the same whichever
								// entry matches, so duplicate matches just rewrite it, and no
								// match leaves the label as laid out.
								for (int i = 0; i < fee_list.size(); i++) {

									if (spConfig.getUserInfo().getProfile() != null
											&& spConfig
											.getUserInfo()
											.getProfile()
											.getLevel()
											.getId()
											.equals(fee_list.get(i).getId())) {
										text_name.setText(spConfig
												.getUserInfo().getGlobal()
												.getSpread_title());
									}
								}
								listview.setAdapter(adapter);
							}
						}
					}

				}, new Response.ErrorListener() {

					// Network and parse failures are ignored, so the screen just shows no levels.
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}, map);

		queue.add(request);

	}

	public static ArrayList<Level_feeInfo> fee_list = new ArrayList<Level_feeInfo>();
	private HashMap<String, Object> map;

	/***
	 * 显示分享界面
	 */
	private void showShareDialog() {
		// Each call builds a new dialog and replaces the field, so onClick always dismisses the
		// latest one; the window spans the full width and sits at the bottom.
		dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = android.view.LayoutInflater.from(this).inflate(
			R.layout.addpopwindow_new, null);
		view.findViewById(R.id.addregistersms).setOnClickListener(this);
		view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
		view.findViewById(R.id.layout_QQ_zone).setOnClickListener(this);
		view.findViewById(R.id.layout_message).setVisibility(View.VISIBLE);
		view.findViewById(R.id.layout_qq).setOnClickListener(this);
		view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);

		TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
		goods_tv.setVisibility(View.GONE);
		LinearLayout about_good_ll = (LinearLayout) view
				.findViewById(R.id.about_good_ll);
		about_good_ll.setVisibility(View.GONE);

		window.setContentView(view);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/** 朋友圈分享 */
	private void share_CircleFriend() {
		Platform circle = ShareSDK.getPlatform(Update_SpreadActivity.this,
				WechatMoments.NAME);
		// The field map is shared by all share methods and never cleared, so keys put here remain
		// when later platforms are configured from it.
		map.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
		map.put("Enable", "true");
		map.put("BypassApproval", "fasle");
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map);
		// Re-initializes ShareSDK with the app key from ChangeStyleUtil after registering the
		// platform info; each share method repeats this step before it shares.
		ShareSDK.initSDK(Update_SpreadActivity.this, ChangeStyleUtil
				.getPlatformData().getShareappkey());
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(share_title);
		sp.setText(share_text);
		sp.setImageData(bitmap);
		sp.setUrl(url);
		circle.setPlatformActionListener(this); // 设置分享事件回调
		circle.share(sp);
	}

	/** 微信好友分享 */
	private void share_WxFriend() {
		Platform circle = ShareSDK.getPlatform(Update_SpreadActivity.this,
				Wechat.NAME);
		map.put("Enable", "true");
		map.put("BypassApproval", "false");
		ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
		ShareSDK.initSDK(Update_SpreadActivity.this, ChangeStyleUtil
				.getPlatformData().getShareappkey());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(share_title);
		sp.setText(share_text);
		sp.setImageData(bitmap);
		sp.setUrl(url);
		circle.setPlatformActionListener(this); // 设置分享事件回调
		circle.share(sp);
	}

	/** 空间分享 */
	private void share_Qzone() {
		// QZone is the only target here that also names a site, using the platform name from
		// ChangeStyleUtil, and it links the title through setTitleUrl.
		map.put("AppId", ChangeStyleUtil.getPlatformData().getQqshareappid());
		map.put("AppKey", ChangeStyleUtil.getPlatformData().getQqshareappkey());
		map.put("ShareByAppClient", "true");
		map.put("Enable", "true");
		map.put("BypassApproval", "false");
		ShareSDK.setPlatformDevInfo(QZone.NAME, map);
		ShareSDK.initSDK(Update_SpreadActivity.this, ChangeStyleUtil
				.getPlatformData().getShareappkey());
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(share_title);
		sp.setText(share_text);
		sp.setTitleUrl(url);
		sp.setImageData(bitmap);
		sp.setSite(ChangeStyleUtil.getPlatformData().getPlateformname());
		Platform qzone = ShareSDK.getPlatform(Update_SpreadActivity.this,
				QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调

		// 执行图文分享
		qzone.share(sp);
	}

	/** qq好友分享 */
	private void share_QQFriend() {
		Platform circle = ShareSDK.getPlatform(Update_SpreadActivity.this,
				QQ.NAME);
		map.put("AppId", ChangeStyleUtil.getPlatformData().getQqshareappid());
		map.put("AppKey", ChangeStyleUtil.getPlatformData().getQqshareappkey());
		map.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(QQ.NAME, map);
		ShareSDK.initSDK(Update_SpreadActivity.this, ChangeStyleUtil
				.getPlatformData().getShareappkey());
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(share_title);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(share_text);
		sp.setImagePath("");
		sp.setImageData(bitmap);
		circle.setPlatformActionListener(this); // 设置分享事件回调
		circle.share(sp);
	}

	/** 短信分享 */
	private void share_ShortMessage() {
		// Registers whatever the shared map holds at that moment, which depends on which platform
		// shares already ran in this activity.
		ShareSDK.setPlatformDevInfo(ShortMessage.NAME, map);
		ShareSDK.initSDK(Update_SpreadActivity.this, ChangeStyleUtil
				.getPlatformData().getShareappkey());
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		sp.setAddress("");
		sp.setText(share_text + url);
		Platform circle = ShareSDK.getPlatform(Update_SpreadActivity.this,
				ShortMessage.NAME);
		// 设置分享事件回调
		circle.setPlatformActionListener(this);
		circle.share(sp);
	}

	/**
	 * Maps a Platform action constant to its name; any value not listed gives "UNKNOWN".
	 */
	public static String actionToString(int action) {
		String text = "UNKNOWN";
		switch (action) {
		case Platform.ACTION_USER_INFOR:
			text = "ACTION_USER_INFOR";
			break;
		case Platform.ACTION_SHARE:
			text = "ACTION_SHARE";
			break;
		case Platform.ACTION_FOLLOWING_USER:
			text = "ACTION_FOLLOWING_USER";
			break;
		case Platform.ACTION_AUTHORIZING:
			text = "ACTION_AUTHORIZING";
			break;
		case Platform.ACTION_TIMELINE:
			text = "ACTION_TIMELINE";
			break;
		case Platform.ACTION_GETTING_FRIEND_LIST:
			text = "ACTION_GETTING_FRIEND_LIST";
			break;
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			text = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		}
		return text;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The action name is only a fallback: arg1 values 1, 2 and 3 replace it, so it reaches the
		// toast only for other arg1 values.
		String text = actionToString(msg.arg2);
		// The arg1 codes come from the callbacks below: 1 for complete, 2 for error and 3 for
		// cancel.
		switch (msg.arg1) {
		case 1: {
			// 成功

			text = "分享成功";

			// On success this toast is shown, the screen is closed, and the toast after the switch
			// shows the same text a second time.
			Toast.makeText(Update_SpreadActivity.this, text, Toast.LENGTH_LONG)
					.show();
			finish();
			break;
		}
		case 2: {
			// 失败
			text = "分享失败";
			// On failure the Message's own string form is toasted first, then the toast after the
			// switch shows the failure text.
			Toast.makeText(Update_SpreadActivity.this, msg.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		}
		case 3: {
			// 取消
			text = "分享已取消";
		}
		break;
		}

		// Shared final toast for every code, carrying whichever text the switch left in place.
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		return false;
	}

	@Override
	public void onCancel(Platform palt, int action) {
		// Packs the cancel code, the action and the platform into a Message and hands it to
		// handleMessage through UIHandler.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		// Relays the result through UIHandler so that the toasts and finish happen in
		// handleMessage; the platform travels in obj.
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform palt, int action, Throwable t) {
		// Prints the error's stack trace, then posts code 2 with the action and no platform
		// attached.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onDestroy() {
		ShareSDK.logDemoEvent(2, null);
		// Stops ShareSDK before the activity is torn down, ending the initSDK calls made by
		// initData and the share methods.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private static final int THUMB_SIZE = 150;
	/**
	 * Field initializers give url and phone empty strings before onCreate runs, so phone stays
	 * empty whenever no profile is found.
	 */
	private String url = "";
	private String phone = "";
	private String content = "云付-分润秒结 无卡支付中的劳斯莱斯！";
}
