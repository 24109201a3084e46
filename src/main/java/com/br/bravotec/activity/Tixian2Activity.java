/*
 * Confirms that a withdrawal request was submitted, showing the requested amount and the amount
 * actually credited, both passed in by the caller. A missing "getmoney" extra shows as ¥0 and a
 * missing "money" extra as ¥0.00. The back arrow and the finish button both simply close the
 * screen.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.util.ChangeStyleUtil;

/**
 * 提现申请提交成功，显示提现金额与实际到账
 */
public class Tixian2Activity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_result);
		((TextView) findViewById(R.id.head_text_middle)).setText("提现");
		View img_left = findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		((TextView) findViewById(R.id.result_title)).setText("提现申请已提交");
		// 提现金额与实际到账金额由提现界面传入
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.result_content)).setText("提现金额：¥" + bundle.getString("getmoney", "0")
				+ "\n实际到账：¥" + bundle.getString("money", "0.00"));
		Button btn_finish = (Button) findViewById(R.id.result_btn_finish);
		btn_finish.setOnClickListener(this);
		ChangeStyleUtil.selectStyleMethod(this, 0, findViewById(R.id.head_top_bg), btn_finish);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
