/*
 * Shows a fixed result screen telling the user their submitted profile data is under review.
 * onCreate puts the three strings in texts into the header, the result title and the result body,
 * in that order. The field is protected and non-final, so a subclass can replace the strings
 * before onCreate reads them.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.util.ChangeStyleUtil;

/**
 * 资料提交后的审核中提示
 */
public class BaseInfoInExamineActivity extends BaseActivity implements View.OnClickListener {
	/** 标题栏、结果标题、结果说明 */
	protected String[] texts = {"资料审核", "资料审核中", "您的资料已提交，正在审核中，请耐心等待"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_result);
		((TextView) findViewById(R.id.head_text_middle)).setText(texts[0]);
		View img_left = findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		((TextView) findViewById(R.id.result_title)).setText(texts[1]);
		((TextView) findViewById(R.id.result_content)).setText(texts[2]);
		Button btn_finish = (Button) findViewById(R.id.result_btn_finish);
		btn_finish.setOnClickListener(this);
		ChangeStyleUtil.selectStyleMethod(this, 0, findViewById(R.id.head_top_bg), btn_finish);
	}

	@Override
	public void onClick(View v) {
		// Both registered listeners end up here, so the header arrow and the finish button each
		// just close the screen.
		finish();
	}
}
