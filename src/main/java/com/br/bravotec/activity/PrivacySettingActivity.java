/*
 * Shows and changes the user's privacy flag with one SwitchView. The switch starts from the cached
 * profile's privacy string, where "1" means off and anything else means on. Each toggle flips the
 * switch at once and posts the new value to Modify_Url. On a 10000 code the privacy value returned
 * by the server is saved into the cached user info. Otherwise, or on a network error, a toast is
 * shown and the switch keeps its new position.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.Pravicy_Info;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.SwitchView;

import java.util.Map;

/**
 * 隐私设置界面
 * */
public class PrivacySettingActivity extends BaseActivity implements
		View.OnClickListener, SwitchView.OnStateChangedListener {

	private SwitchView switch_btn;
	private SPConfig spConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_setting);
		spConfig = SPConfig.getInstance(this);
		initView();
	}

	private void initView() {

		TextView text_title = (TextView) this
				.findViewById(R.id.head_text_middle);
		text_title.setText("隐私设置");
		this.findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		this.findViewById(R.id.head_img_left).setOnClickListener(this);

		switch_btn = (SwitchView) this.findViewById(R.id.switch_btn);
		switch_btn.setOnStateChangedListener(this);
		text_title.setTextColor(getResources().getColor(R.color.text));
		this.findViewById(R.id.head_img_left).setBackgroundDrawable(
				this.getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) this
				.findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(this.getResources().getColor(
				R.color.white));
		
		String privacy = spConfig.getUserInfo().getProfile().getPrivacy();
		// privacy must be non-null here, since both Log.e and equals use it.
		Log.e("pravicyprivacyprivacy", privacy);
		if (privacy.equals("1")) {
			switch_btn.setOpened(false);
		} else {
			switch_btn.setOpened(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_img_left:
			finish();
			break;

		}
	}

	/* 发送隐私设置 */
	private void postPrivacyStatus(boolean isOpen) {

		@SuppressWarnings("deprecation")
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// Inverted mapping: switch on sends "0" and off sends "1", matching how initView reads the
		// stored value.
		if (isOpen) {
			map.put("privacy", "0");
		} else {
			map.put("privacy", "1");
		}
		map.put("type", "privacy");

		GsonRequest<Pravicy_Info> request = new GsonRequest<Pravicy_Info>(
				Request.Method.POST, WebSite.Modify_Url, Pravicy_Info.class,
				new Response.Listener<Pravicy_Info>() {
					@Override
					public void onResponse(final Pravicy_Info info) {
						if (info.getResult().getCode() == 10000) {

							LoginData userInfo = spConfig.getUserInfo();
							// Stores the server's returned value rather than the one sent, so the
							// cache follows the server.
							String privacy = info.getData().getPrivacy();
							Log.e("privacy",privacy);
							userInfo.getProfile().setPrivacy(privacy);
							spConfig.saveUserInfo(userInfo);
							ShowToast(PrivacySettingActivity.this,
									"修改成功");
						} else {
							ShowToast(PrivacySettingActivity.this,
									info.getResult().getMsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ShowToast(PrivacySettingActivity.this, "数据异常");
					}
				}, map);
		// The first attempt waits 10 seconds. The single retry waits 20 seconds, because Volley
		// adds the timeout times the 1.0 multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

		queue.add(request);
	}


	@Override
	public void toggleToOn(View view) {
		// The switch is moved explicitly before posting, and the request result never moves it
		// back.
		switch_btn.toggleSwitch(true);
		postPrivacyStatus(true);
	}

	@Override
	public void toggleToOff(View view) {
		switch_btn.toggleSwitch(false);
		postPrivacyStatus(false);
	}
}
