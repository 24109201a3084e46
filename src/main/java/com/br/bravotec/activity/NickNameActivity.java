/*
 * Lets the user edit their nickname and save it to the server. onCreate sets spConfig before
 * initView, which reads the stored profile to prefill the field. The header's right-hand label
 * then triggers postNickName, which posts the text. Only when the server answers code 10000 does
 * it copy the returned nickname into the stored LoginData and close the screen. Any other code
 * shows the server's message, and a network error shows a generic toast.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.br.bravotec.entity.NickName_Info;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.Map;

public class NickNameActivity extends BaseActivity implements View.OnClickListener {

	private ImageView nick_name_cancle_iv;
	private EditText nick_name_et;
	private SPConfig spConfig;
	private TextView text_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		getIntent();
		// Must be assigned before initView, which reads the saved profile through it.
		spConfig = SPConfig.getInstance(this);
		initView();
	}

	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("昵称");
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		text_right = (TextView) findViewById(R.id.head_text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("保存");
		nick_name_cancle_iv = (ImageView) findViewById(R.id.nick_name_cancle_iv);
		nick_name_et = (EditText) findViewById(R.id.nick_name_et);
		// An empty stored nickname leaves the field blank with a hint; otherwise the current
		// nickname is prefilled for editing.
		if (spConfig.getUserInfo().getProfile().getNickname().equals("")) {
			nick_name_et.setHint("请输入昵称");
		} else {
			nick_name_et.setText(spConfig.getUserInfo().getProfile()
					.getNickname());
		}
		nick_name_cancle_iv.setOnClickListener(this);
		text_right.setOnClickListener(this);
		
		text_right.setTextColor(getResources().getColor(R.color.text_black_color));
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nick_name_cancle_iv:
			nick_name_et.setText("");
			nick_name_et.setHint("请输入昵称");
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.head_text_right:
			// The text is checked untrimmed, so any non-empty input, spaces included, is posted as
			// typed.
			if (!nick_name_et.getText().toString().isEmpty()&&!nick_name_et.getText().toString().equals("")) {
				postNickName();
			}else {
				ShowToast(this, "请输入昵称");
			}
			break;
		}
	}

	private void postNickName() {
		RequestQueue queue = Volley.newRequestQueue(this);
		// GetMap supplies the shared request parameters; this map then also carries the new
		// nickname plus type set to nickname.
		Map<String, String> map = GetMap.getMap(this);
		map.put("nickname", nick_name_et.getText().toString());
		map.put("type", "nickname");
		GsonRequest<NickName_Info> request = new GsonRequest<NickName_Info>(
				Request.Method.POST, WebSite.Modify_Url, NickName_Info.class,
				new Response.Listener<NickName_Info>() {

					@Override
					public void onResponse(NickName_Info info) {
						if (info.getResult().getCode() == 10000) {
							// The value stored locally is the nickname the server echoes back in
							// its data, not the raw field text, so the saved profile matches the
							// server's reply.
							LoginData data = spConfig.getUserInfo();
							data.getProfile().setNickname(
									info.getData().getNickname());
							spConfig.saveUserInfo(data);
							ShowToast(NickNameActivity.this, "修改成功");
							finish();
						} else {
							ShowToast(NickNameActivity.this, info.getResult()
									.getMsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ShowToast(NickNameActivity.this, "数据异常");
					}
				}, map);
		// 10000 ms initial timeout with Volley's default retry count. Volley grows the timeout by
		// timeout × multiplier on each retry, so 1.0 doubles it: 10 s, then 20 s.
		request.setRetryPolicy(new DefaultRetryPolicy(10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		queue.add(request);
	}
}
