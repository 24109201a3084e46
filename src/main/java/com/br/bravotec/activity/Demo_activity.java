/*
 * Shows an example photo whose drawable id comes from the launching intent's "id" extra. The
 * header and tip text come from getTitleText and getTipText, so a subclass can change only the
 * wording and keep the whole screen.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.util.ChangeStyleUtil;

/**
 * 证件照片示例：显示调用方传入的示例图片资源(id)
 */
public class Demo_activity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_demo);
		((TextView) findViewById(R.id.head_text_middle)).setText(getTitleText());
		((TextView) findViewById(R.id.demo_tip)).setText(getTipText());
		View img_left = findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		ChangeStyleUtil.selectStyleMethod(this, 0, findViewById(R.id.head_top_bg));
		Bundle bundle = getIntent().getExtras();
		// A missing bundle and a missing "id" both give 0. Zero counts as no image, so whatever
		// image the layout defines is left in place.
		int id = bundle == null ? 0 : bundle.getInt("id", 0);
		if (id != 0) {
			((ImageView) findViewById(R.id.demo_img)).setImageResource(id);
		}
	}

	protected String getTitleText() {
		return "示例";
	}

	protected String getTipText() {
		return "请参照示例拍摄，保证证件四角完整、文字清晰、无反光遮挡";
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
