/*
 * Shows the promotion screen with three entries (share invite link, share QR picture, direct
 * register), each opening another activity only when SPConfig holds user info and otherwise
 * offering a login dialog. onResume reads the back-button extra and, for a logged-in user,
 * rebuilds the invite url from the user's mobile and PFID. The three ShareSDK share methods send
 * the title, text, url and launcher bitmap, and the platform callbacks wrap their outcome in a
 * Message that handleMessage turns into toasts, finishing the activity on success. The platform
 * settings map is created in onCreate and shared by those methods, so keys put by one call remain
 * for the next.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_feeInfo;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.Share_Leon;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 
 * 邀请好友和直接注册
 *
 */
public class Update_SpreadListActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	public static ArrayList<Level_feeInfo> fee_list = new ArrayList<Level_feeInfo>();
	private ImageView head_img_left;
	private TextView text_title;
	/**
	 * share_title and share_text are fixed in onCreate from the app name and the initial content,
	 * and every share path sends them.
	 */
	private String share_url, share_title, share_text, share_image;
	private LinearLayout share_register_link_layout;
	private LinearLayout direct_register_layout;
	private ProgressDialog pbDialog;
	private TextView text_name;
	private TextView text_right;
	private boolean hasback;
	private SPConfig spConfig;
	private User_profile user_profile;
	/**
	 * The invite address is read by all share paths; the QR entry is the exception, since it
	 * builds its own address in a local variable.
	 */
	private String url = "";
	private String phone = "";
	private String content = "云付-分润秒结 无卡支付中的劳斯莱斯！";
	private LinearLayout share_qr_pic_link_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_spread);

		// This initialises ShareSDK without an app key; each share method initialises it again
		// with the platform's share app key before sharing, and onDestroy stops it.
		ShareSDK.initSDK(this);
		spConfig = SPConfig.getInstance(Update_SpreadListActivity.this);

		// The url is first built here, while phone is still the empty initial value. When onResume
		// later fills phone, initUserData rebuilds the url with it.
		url = AppConfig.SERVER_HOST+"wap.php/reg/index/invite_mobile/" + phone + "/pfid/" + AppConfig.PFID ;
		
		// The launcher icon is decoded once here, and the QQ and Qzone shares send it as image
		// data.
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);

		share_title = getResources().getString(R.string.app_name);
		share_text = content;
		// The map must exist before any share method runs, because they all write into it or pass
		// it on as it stands.
		map = new HashMap<String, Object>();

		initView();

	}

	@Override
	public boolean supportSlideBack() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extras are read on every resume; with no extras the back icon keeps whatever visibility
		// the layout gave it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			hasback = bundle.getBoolean("hasback", false);
			if (hasback) {
				head_img_left.setVisibility(View.VISIBLE);
			} else {
				head_img_left.setVisibility(View.GONE);
			}
		}
		// initUserData calls getUserInfo() again and dereferences it, so it is called only when
		// user info exists.
		if (SPConfig.getInstance(getApplicationContext()).getUserInfo() != null) {
			initUserData();
		}
	}

	/**
	 * Copies the profile mobile into phone and rebuilds url, e.g. mobile m gives SERVER_HOST +
	 * "wap.php/reg/index/invite_mobile/m/pfid/" + PFID. A null profile leaves phone at its
	 * previous value, so the url keeps the empty or older mobile. getGlobal() is dereferenced
	 * without a check, so the stored user info must carry it.
	 */
	private void initUserData() {
		user_profile = SPConfig.getInstance(getApplicationContext())
				.getUserInfo().getProfile();

		if (user_profile != null) {
			phone = user_profile.getMobile();
		}
		url = AppConfig.SERVER_HOST+"wap.php/reg/index/invite_mobile/" + phone + "/pfid/" + AppConfig.PFID ;
		
		content = SPConfig.getInstance(getApplicationContext())
		.getUserInfo().getGlobal().getShare_title();
	}

	/**
	 * Binds the header and the three entry layouts to this activity's onClick; the share dialog's
	 * buttons are bound separately in showShareDialog.
	 */
	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setOnClickListener(this);
		head_img_left.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_icon));
		text_title.setText("我要推广");
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		
		share_register_link_layout = (LinearLayout) findViewById(R.id.share_register_link_layout);
		share_register_link_layout.setOnClickListener(this);

		direct_register_layout = (LinearLayout) findViewById(R.id.direct_register_layout);
		direct_register_layout.setOnClickListener(this);
		
		share_qr_pic_link_layout = (LinearLayout) findViewById(R.id.share_qr_pic_link_layout);
		share_qr_pic_link_layout.setOnClickListener(this);

		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		// One listener serves both the screen entries and the share dialog buttons; the dialog
		// cases rely on the dialog field having been set by showShareDialog.
		switch (v.getId()) {
		case R.id.share_register_link_layout:
			if (isLoginedMethod()) {
				// 默认邀请好友分享链接注册
				startIntent(Update_SpreadListActivity.this,
						UpdateSpreadActivity.class);
			} else {
				ShowLoginDialog("请先登录");
			}
			break;
		case R.id.share_qr_pic_link_layout:
			if (isLoginedMethod()) {
				Bundle bundle1 = new Bundle();
	
				// Shadows the url field: the QR page gets its own address with pfid and the
				// current mobile appended as & parameters, and getUserInfo() is non-null here
				// because isLoginedMethod passed.
				String url = WebSite.Get_Share_Qr_Pic_Url+"&pfid=" + AppConfig.PFID + "&mobile=" + spConfig.getUserInfo().getProfile().getMobile();

				bundle1.putString("url", url);
				startIntentPost(Update_SpreadListActivity.this, 
						ShareQrcodePicLinkActivity.class, bundle1);
			} else {
				ShowLoginDialog("请先登录");
			}
			break;
		case R.id.direct_register_layout:
			if (isLoginedMethod()) {
				startIntent(Update_SpreadListActivity.this,
						DirectRegisterActivity.class);
			} else {
				ShowLoginDialog("请先登录");
			}
			break;
		// 邀请好友界面点击分享到QQ事件
		case R.id.layout_qq:
			share_QQFriend();
			dialog.dismiss();
			break;
		// 邀请好友界面点击分享到微信朋友圈事件
		case R.id.addregisterweixin:
			// Same call as the friend case below except for the final argument, which Share_Leon
			// uses to choose the target.
			Share_Leon
					.getInstance()
					.ShareToWx_web(Update_SpreadListActivity.this, url,
							R.drawable.ic_launcher, share_title,
							share_text, 0);
			dialog.dismiss();
			break;
		// 邀请好友界面点击分享到短信事件
		case R.id.addregistersms:
			share_ShortMessage();
			dialog.dismiss();
			break;
		// 邀请好友界面点击分享到微信好友事件
		case R.id.addregisterfriend:
			Share_Leon
					.getInstance()
					.ShareToWx_web(Update_SpreadListActivity.this, url,
							R.drawable.ic_launcher, share_title,
							share_text, 1);
			dialog.dismiss();
			break;
		// 邀请好友界面点击分享到qq空间事件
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
		default:
			break;
		}
	}

	/**
	 * Returns true whenever SPConfig holds any user info; this is the only login test the three
	 * entries use.
	 */
	private boolean isLoginedMethod() {

		if (spConfig.getUserInfo() != null) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Confirm opens LoginActivity and cancel does nothing; the message text goes into a new
	 * TextView handed to DialogUtil.
	 */
	void ShowLoginDialog(String str) {
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 2,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						startIntent(Update_SpreadListActivity.this,
								LoginActivity.class);
					}

					@Override
					public void cancle() {
					}
				});
		TextView content = new TextView(this);
		content.setText(str);
		dialogUtil.setContent(content);
	}

	private Dialog dialog;

	private Bitmap bitmap;

	/**
	 * Builds a full-width dialog anchored at the bottom from addpopwindow_new, binds its buttons
	 * to this activity's onClick, and hides the goods_tv and about_good_ll views.
	 */
	private void showShareDialog() {
		dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(this).inflate(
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
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();

	}
	/**
	 * Puts the Qzone app id and key from ChangeStyleUtil's platform data into map and registers
	 * them with setPlatformDevInfo, then re-initialises ShareSDK with the share app key before
	 * building the params; the result returns through this activity's PlatformActionListener
	 * methods.
	 */
	private void share_Qzone() {
		map.put("AppId",
				ChangeStyleUtil.getPlatformData()
						.getQqshareappid());

		map.put("AppKey",
				ChangeStyleUtil.getPlatformData()
						.getQqshareappkey());

		map.put("ShareByAppClient", "true");
		map.put("Enable", "true");
		map.put("BypassApproval", "false");

		ShareSDK.setPlatformDevInfo(QZone.NAME, map);

		ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData()
				.getShareappkey());
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(4);
		sp.setTitle(share_title);
		sp.setText(share_text);
		sp.setTitleUrl(url);
		sp.setImageData(bitmap);
		sp.setSite(ChangeStyleUtil.getPlatformData()
				.getPlateformname());
		
		Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调、
		qzone.share(sp);
	}

	/**
	 * Puts the QQ app id, key and Enable flag into the shared map, so keys left by an earlier
	 * share_Qzone call, such as BypassApproval, stay in it when it is registered.
	 */
	private void share_QQFriend() {
		Platform circle = ShareSDK.getPlatform(this, QQ.NAME);

		map.put("AppId",
				ChangeStyleUtil.getPlatformData()
						.getQqshareappid());
		map.put("AppKey",
				ChangeStyleUtil.getPlatformData()
						.getQqshareappkey());
		map.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(QQ.NAME, map);
		ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData()
				.getShareappkey());
		
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setShareType(4);
		sp.setTitle(share_title);
		
		sp.setTitleUrl(url);
		sp.setText(share_text);
		sp.setImagePath("");
		sp.setImageData(bitmap);

		circle.setPlatformActionListener(this); // 设置分享事件回调、
		circle.share(sp);
	}

	
	/**
	 * Passes the shared map as it stands, so it carries whatever QQ or Qzone settings earlier
	 * shares put there; the message body is share_text followed directly by url, with no
	 * separator.
	 */
	private void share_ShortMessage() {

		ShareSDK.setPlatformDevInfo(ShortMessage.NAME, map);
		ShareSDK.initSDK(this, ChangeStyleUtil.getPlatformData()
				.getShareappkey());
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		sp.setAddress("");
		sp.setText(share_text+ url);
		Platform circle = ShareSDK.getPlatform(this, ShortMessage.NAME);
		circle.setPlatformActionListener(this); // 设置分享事件回调、
		circle.share(sp);
	}

	/**
	 * Turns a ShareSDK action code into a label; handleMessage uses it as the toast text when arg1
	 * matches none of the outcomes.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the outcome set by the callbacks below (1 complete, 2 error, 3 cancel), and
		// arg2 carries the action code.
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			text = "分享成功";
			Toast.makeText(Update_SpreadListActivity.this, text,
					Toast.LENGTH_LONG).show();

			finish();
		}
			break;
		case 2: {
			text = "分享失败";
			Toast.makeText(Update_SpreadListActivity.this, msg.toString(),
					Toast.LENGTH_SHORT).show();
		}
			break;
		case 3: {
			text = "分享已取消";

		}
			break;
		}
		// Runs for every outcome and shows the chosen text after any toast shown inside the case.
		Toast.makeText(Update_SpreadListActivity.this, text, Toast.LENGTH_LONG)
				.show();

		return false;
	}

	@Override
	public void onCancel(Platform palt, int action) {
		// The callbacks build a Message instead of touching views, and UIHandler delivers it to
		// handleMessage with this activity as the callback.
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
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform palt, int action, Throwable t) {

		t.printStackTrace();

		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// No platform is attached to the message here, unlike in the other two callbacks.
		UIHandler.sendMessage(msg, this);

	}

	@Override
	protected void onDestroy() {
		// Stops the ShareSDK session started in onCreate before the base class tears the activity
		// down.
		ShareSDK.logDemoEvent(2, null);
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private static final int THUMB_SIZE = 150;
	private HashMap<String, Object> map;

}
