/*
 * Shows a static page whose header title is the contract string, with a back icon that closes the
 * screen.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.br.bravotec.R;

public class ContractActivity extends BaseActivity implements View.OnClickListener {
	/**head的控件变量**/
	private ImageView head_img_left;
	private TextView head_text_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract_activitiy);
		initview();
	}

	private void initview() {
		head_img_left=(ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		// The back icon gets a fixed drawable here, while other screens style their header through
		// ChangeStyleUtil.
		head_img_left.setImageResource(R.drawable.fanhui_xin);
		head_img_left.setOnClickListener(this);
		head_text_title=(TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(R.string.contract));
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
