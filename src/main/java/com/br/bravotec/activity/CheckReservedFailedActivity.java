/*
 * Shows a verification-failed screen telling the user to re-enter the card details or contact
 * customer service, followed by the service phone number from the platform data. The header
 * background is styled through ChangeStyleUtil, and the back image closes the screen.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.util.ChangeStyleUtil;

public class CheckReservedFailedActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_contact_service;
	private TextView text_title;
	private ImageView img_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checek_reserved_failed);
		initView();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("验证失败");
		img_left = (ImageView) findViewById(R.id.head_img_left);
		img_left.setOnClickListener(this);
		img_left.setVisibility(View.VISIBLE);
		tv_contact_service = (TextView) findViewById(R.id.tv_contact_service);
		// The phone number goes on its own line after the message and is read from the platform
		// data each time the view is built.
		tv_contact_service.setText("请重新填写或联系客服更换到账卡号" + "\n" + ChangeStyleUtil.getPlatformData().getServietel());
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		ChangeStyleUtil.selectStyleMethod(this, 0, new RelativeLayout[] { head_top_bg });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}
	}

}
