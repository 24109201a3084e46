/*
 * Shows the result screen after a settlement succeeds. It reads the amounts and type as strings
 * from the launching intent's extras, fills the labels with them, the saved user's name and mobile
 * and the current time, and picks the success image by type. The finish button and the header back
 * image both just close the screen. onCreate must run initView before setOnListener, because the
 * listener is attached to the button that initView looks up.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.TimeUtil;

/**
 * Describe:结算成功
 */
public class GetMoneySuccessActivity extends BaseActivity implements
		View.OnClickListener {
	// 完成按钮
	private Button getmoney_text_finish;
	// 结算信息
	private String ct_name,get_type,my_money,format,fate,fee;
	/**
	 * Obtained in onCreate before initView, which reads the saved user profile through it.
	 */
	private SPConfig spConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getmoney_success);
		spConfig=SPConfig.getInstance(this);
		initView();
		setOnListener();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		User_profile info=spConfig.getUserInfo().getProfile();
		// The activity must be started with an extras bundle, since each read dereferences
		// getExtras() directly; a missing key falls back to its default, so an absent "fee" shows
		// "0".
		ct_name = this.getIntent().getExtras().getString("ct_name", "结算");
		get_type=this.getIntent().getExtras().getString("get_type", "0");
		my_money = this.getIntent().getExtras().getString("my_money", "0");
		format = this.getIntent().getExtras().getString("format", "0");
		fate = this.getIntent().getExtras().getString("fate", "0");
		fee = this.getIntent().getExtras().getString("fee", "0");
		TextView text_title = (TextView) this.findViewById(R.id.head_text_middle);
		TextView tv_username = (TextView)this.findViewById(R.id.tv_username);
		TextView tv_account = (TextView)this.findViewById(R.id.tv_account);
		TextView get_money_tv = (TextView)this.findViewById(R.id.get_money_tv);
		TextView tv_withdrawal_fee = (TextView)this.findViewById(R.id.tv_withdrawal_fee);
		TextView tv_getmoney_time = (TextView)this.findViewById(R.id.tv_getmoney_time);
		TextView tv_getmoney_actul = (TextView)this.findViewById(R.id.tv_getmoney_actul);
		TextView tv_handling_charge = (TextView)this.findViewById(R.id.tv_handling_charge);
		ImageView bg_get_money_succeed = (ImageView)this.findViewById(R.id.bg_get_money_succeed);
		getmoney_text_finish = (Button) this
				.findViewById(R.id.getmoney_text_finish);

		text_title.setText("结算成功");	
		tv_username.setText(info.getName());
		tv_account.setText(info.getMobile());
		// Amounts are shown exactly as received, with only a ¥ prefix and no parsing or rounding;
		// a format of "100.00" displays as "¥100.00".
		get_money_tv.setText("¥"+format);
		tv_getmoney_time.setText(TimeUtil.getTime());
		tv_getmoney_actul.setText("¥"+my_money);
		// fee and fate are shown raw, without the currency prefix.
		tv_withdrawal_fee.setText(fee);
		tv_handling_charge.setText(fate);
		// Only a get_type of exactly "-1" selects the share-profit drawable; any other value,
		// including the default "0", gets the normal success icon.
		if(get_type.equals("-1")){
			bg_get_money_succeed.setImageResource(R.drawable.get_share_profit_success_icon);
		}else{
			bg_get_money_succeed.setImageResource(R.drawable.get_money_success_icon);
		}
		// Restyles the shared header with a black title, the back icon and a white background.
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		this.findViewById(R.id.head_img_left).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) this
		.findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		ChangeStyleUtil.selectStyleMethod(this, 0, new Button[]{getmoney_text_finish});
	}

	/**
	 * 设置监听函数
	 */
	private void setOnListener() {
		getmoney_text_finish.setOnClickListener(this);
		// The back image closes the screen through its own anonymous listener, so onClick never
		// sees its id.
		this.findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		this.findViewById(R.id.head_img_left).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the finish button is routed here; other ids are ignored.
		switch (v.getId()) {
		case R.id.getmoney_text_finish:
			finish();
			break;

		default:
			break;
		}
	}

}
