/*
 * Shows a complaint and suggestion form with the operator's phone, QQ and WeChat contacts, and
 * sends the entered text to the server. initview fills the labels from the platform name and the
 * global section of the stored user info, then wires the submit button, the three contact actions
 * and the back arrow to onClick. commit checks the content, completes a FeedBack with the user's
 * name and a mobile number, and hands it to Connect. On success the server's message is shown and
 * the activity closes; on failure the error is shown and the form stays open.
 */
package com.br.bravotec.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.FeedBack;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.TextUtil;

/**
 * 投诉建议页
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Used in the Connect callbacks, where this refers to the anonymous listener and not to the
	 * activity.
	 */
	private Context mContext;
	private EditText content_et;
	private EditText phone_et;
	private TextView text_tel;
	private TextView text_wx;
    private TextView text_qq;
	private ImageView head_img_left;
	private TextView head_text_title;
	private SPConfig spConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		mContext=FeedbackActivity.this;
		spConfig=SPConfig.getInstance(this);
		
		initview();
	}

	private void initview() {

		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		TextView feekback_tv2 = (TextView) findViewById(R.id.feekback_tv2);
		TextView feekback_tv1 = (TextView) findViewById(R.id.feekback_tv1);
		
		head_text_title.setText(getResources().getString(R.string.feedback));

		content_et = (EditText) findViewById(R.id.content_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		
		text_tel = (TextView) findViewById(R.id.link_tel);
		text_wx = (TextView) findViewById(R.id.link_wx);
		text_qq = (TextView) findViewById(R.id.link_QQ);
		
		// Both hint labels get the same text, built from the platform name.
		feekback_tv2.setText("验证：填写您的"
				+ ChangeStyleUtil.getPlatformData().getPlateformname()
				+ "账号");
		feekback_tv1.setText("验证：填写您的"
				+ ChangeStyleUtil.getPlatformData().getPlateformname()
				+ "账号");
		
		// onClick reads the contact values from SPConfig again and not from these TextViews, so
		// the label prefixes never reach the dial URI or the copied text.
		text_tel.setText("电话："+spConfig.getUserInfo().getGlobal().getOp_tel());
		text_qq.setText("QQ："+spConfig.getUserInfo().getGlobal().getOp_qq());
		text_wx.setText("微信："+spConfig.getUserInfo().getGlobal().getOp_weixin());
		

		findViewById(R.id.tijiao).setOnClickListener(this);

		findViewById(R.id.link_tel_action).setOnClickListener(this);
		findViewById(R.id.link_qq_action).setOnClickListener(this);
		findViewById(R.id.link_wx_action).setOnClickListener(this);

		
		/*********************** 修改界面颜色***********************/
		
		head_text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		// Overrides the header styling from the layout with a black title, the back icon and a
		// white bar.
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg=(RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(
				R.color.white));

		/*********************** 修改界面颜色***********************/
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijiao:// 提交
			commit();
			break;
		case R.id.link_tel_action:// 电话

			// ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
			// permission; without it the dialer opens with the number instead.
			Uri uri = Uri.parse("tel:"+spConfig.getUserInfo().getGlobal().getOp_tel());   
        	Intent intent = new Intent();    
        	intent.setAction(Intent.ACTION_CALL);
        	intent.setData(uri);    
        	try {
        		startActivity(intent);
        	} catch (SecurityException e) {
        		startActivity(new Intent(Intent.ACTION_DIAL, uri));
        	}
			
			break;
		case R.id.link_qq_action:// qq
			
			// Passes the raw QQ value, without the label prefix, to BaseTools.copy.
			BaseTools.copy(spConfig.getUserInfo().getGlobal().getOp_qq(), this);
			
			break;
		case R.id.link_wx_action:// 微信
			
			BaseTools.copy(spConfig.getUserInfo().getGlobal().getOp_weixin(), this);
			
			break;
		case R.id.head_img_left:// 返回
			
			finish();
			
			break;

		default:
			break;
		}

	}

	/**
	 * 提交
	 */
	private void commit() {
		
		String content = content_et.getText().toString();
			
			// Empty content shows a toast and sends nothing; the form keeps its input.
			if (TextUtil.getInstance().isEmpty(content)) {
				Toast.makeText(
						this,
						getResources().getString(R.string.content_notnull),
						Toast.LENGTH_SHORT).show();
			} else {

				//请求
				User_profile user_profile=SPConfig.getInstance(FeedbackActivity.this).getUserInfo().getProfile();
				FeedBack feedBack=new FeedBack();
				feedBack.setContent(content);

				//手机号为空或不是11位时使用用户资料中的手机号
				String phone=phone_et.getText().toString();
				// Only the length is checked: "12345" falls back to the profile number, while any
				// 11-character entry is sent as typed.
				if(TextUtil.getInstance().isEmpty(phone)||phone.length()!=11){
					phone=user_profile.getMobile();
				}
				feedBack.setMobile(phone);
				feedBack.setName(user_profile.getName());
				feedBack.setTitle("反馈意见");
				RequestParam requestParam=new RequestParam(WebSite.FEEDBACK, feedBack, FeedbackActivity.this, 34,AppConfig.PFID);
				Connect.getInstance().httpUtil(requestParam, new Connect.OnResponseListener() {
					@Override
					public void onSuccess(Object obj) {
						// The success object is cast to String before it is shown, so Connect must
						// deliver a String here; the activity then closes and the form is
						// discarded.
						Toast.makeText(mContext,(String)obj, Toast.LENGTH_SHORT).show();
						finish();
					}
					@Override
					public void onFailure(String e) {
						// On failure the form stays open with its input, so the user can submit
						// again.
						Toast.makeText(mContext, e, Toast.LENGTH_SHORT).show();
					}
				});
			}
	}

}
