package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.util.ChangeStyleUtil;

/**
 * 二次认证视频提交成功
 */
public class Two_SuccessActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_result);
		((TextView) findViewById(R.id.head_text_middle)).setText("二次认证");
		View img_left = findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		((TextView) findViewById(R.id.result_title)).setText("提交成功");
		((TextView) findViewById(R.id.result_content)).setText("二次认证视频已提交，请耐心等待审核");
		Button btn_finish = (Button) findViewById(R.id.result_btn_finish);
		btn_finish.setOnClickListener(this);
		ChangeStyleUtil.selectStyleMethod(this, 0, findViewById(R.id.head_top_bg), btn_finish);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
