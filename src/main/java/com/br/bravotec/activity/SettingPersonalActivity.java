/*
 * Personal settings screen: shows the user's avatar and nickname from the stored user info and
 * opens sub-screens for the avatar, nickname, QR code and privacy. The avatar is set in three
 * steps, in this order. initView first picks a placeholder drawable by user level. initImage then
 * loads either the stored head picture or the bitmap kept in the application object, depending on
 * the is_ok extra. Finally onResume reloads the stored head picture and nickname each time the
 * screen comes back. The avatar and QR code screens receive their own is_ok flag, computed from
 * whether the profile already has an image url or QR code.
 */
package com.br.bravotec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.application.YunfuApplication;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.Img_headUtil;
import com.br.bravotec.view.RoundImageView;

public class SettingPersonalActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;
	private SPConfig spConfig;
	private RoundImageView my_head_icon;
	private Bundle bundle;
	private String headPath;
	private boolean imgIsChange;
	private TextView text_my_nickname;// 昵称
	private String imageUrl;
	/**
	 * Taken from the is_ok extra in initImage; it stays false when the intent carries no extras.
	 */
	private boolean isOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_personal);
		mContext = this;
		spConfig = SPConfig.getInstance(this);
		initView();
		initImage();
	}

	private void initImage() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			isOK = bundle.getBoolean("is_ok", false);
		}
		// When is_ok is true, the stored head picture path is loaded into the avatar through
		// Img_headUtil; otherwise the avatar shows whatever bitmap the application object
		// currently holds.
		if (isOK) {
			User_profile profile = spConfig.getUserInfo().getProfile();
			String head_img = profile.getHeadpic();
			headPath = head_img;
			Img_headUtil.load_img_head(this, headPath, my_head_icon);
		} else {
			YunfuApplication myApp = (YunfuApplication) getApplication();
			my_head_icon.setImageBitmap((myApp.getBitmap()));
		}
	}

	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("个人设置");
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		my_head_icon = (RoundImageView) findViewById(R.id.my_head_icon);
		LinearLayout head_pic_rl = (LinearLayout) findViewById(R.id.head_pic_rl);
		LinearLayout nickname_rl = (LinearLayout) findViewById(R.id.nickname_rl);
		LinearLayout privacy_setting_rl = (LinearLayout) findViewById(R.id.privacy_setting_rl);
		LinearLayout upload_qr_code_rl = (LinearLayout) findViewById(R.id.upload_qr_code_rl);
		this.text_my_nickname = (TextView) findViewById(R.id.text_my_nickname);
		
		head_pic_rl.setOnClickListener(this);
		upload_qr_code_rl.setOnClickListener(this);
		nickname_rl.setOnClickListener(this);
		privacy_setting_rl.setOnClickListener(this);
		// Needs stored user info with a profile and a level object, since each is dereferenced
		// here.
		String nameLv = spConfig.getUserInfo().getProfile().getLevel()
				.getLevel();

		// Levels 1, 2 and 3 each get their own placeholder; 4, 5, 6 and any other value share
		// dl_head. This image is only initial and is replaced by initImage and onResume.
		if (nameLv.toString().equals("1")) {
			my_head_icon.setImageResource(R.drawable.yg_head);
		} else if (nameLv.toString().equals("2")) {
			my_head_icon.setImageResource(R.drawable.dz_head);
		} else if (nameLv.toString().equals("3")) {
			my_head_icon.setImageResource(R.drawable.lb_head);
		} else if (nameLv.toString().equals("4")) {
			my_head_icon.setImageResource(R.drawable.dl_head);
		} else if (nameLv.toString().equals("5")) {
			my_head_icon.setImageResource(R.drawable.dl_head);
		} else if (nameLv.toString().equals("6")) {
			my_head_icon.setImageResource(R.drawable.dl_head);
		} else {
			my_head_icon.setImageResource(R.drawable.dl_head);
		}
		// Restyles the shared header for this screen: black title text, back icon and white
		// background.
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg=(RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without stored user info, the avatar and nickname keep what initView and initImage set.
		if (spConfig.getUserInfo() == null)
			return;
		User_profile profile = spConfig.getUserInfo().getProfile();
		String headeUrl = profile.getImg_url();
		User_profile profile1 = spConfig.getUserInfo().getProfile();
		String head_img = profile1.getHeadpic();
		// Reloaded on every resume, so a head picture or nickname changed in a sub-screen shows on
		// return.
		Img_headUtil.load_img_head(mContext, head_img, my_head_icon);
		text_my_nickname.setText(spConfig.getUserInfo()
				.getProfile().getNickname());
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_pic_rl:
			// A non-empty image url sends is_ok true to PersonalSettingAcitvity and an empty one
			// sends false; isEmpty is called directly, so the url must not be null.
			if (!spConfig.getUserInfo().getProfile().getImg_url().isEmpty()) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_ok", true);
				startIntentPost(SettingPersonalActivity.this,
						PersonalSettingAcitvity.class, bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_ok", false);
				startIntentPost(SettingPersonalActivity.this,
						PersonalSettingAcitvity.class, bundle);
			}
			;
			break;
		case R.id.nickname_rl:
			startIntent(this, NickNameActivity.class);
			break;
		case R.id.upload_qr_code_rl:
			// 判断二维码是否为空
			if (spConfig.getUserInfo().getProfile().getWx_qrcode().equals("")) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_ok", false);
				startIntentPost(SettingPersonalActivity.this, MyQRcodeActivity.class, bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_ok", true);
				startIntentPost(SettingPersonalActivity.this, MyQRcodeActivity.class, bundle);
			}
			break;
		case R.id.privacy_setting_rl:
			startIntent(this, PrivacySettingActivity.class);
			break;
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
