/*
 * Shows one agreement text fetched from the server, selected by the launching intent's "skey"
 * extra. initview reads skey and sets the title: "1" and "2" pick the two agreement titles, and
 * any other value leaves the layout's title. getData sends skey in a ContentData request and puts
 * the returned svalue into the text view. It runs on create and again whenever the empty-state
 * view is tapped.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.ContentData;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;

/**
 * 锁定协议和注册协议
 */
public class LockUpAgreementActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView head_img_left;
	private TextView head_text_title, text_content;
	private String skey;

	private LinearLayout linear_load;
	private RelativeLayout rela_no_data, rela_no_network;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_up_agreement);
		initview();
		getData();

	}

	private void initview() {
		// The launching intent must carry extras with a string "skey". Without extras, getExtras
		// returns null and this line throws; a null skey throws at the equals call below.
		skey = getIntent().getExtras().getString("skey");
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		if (skey.equals("1")) {
			head_text_title.setText(getResources().getString(R.string.lock_up_agreement));
		} else if (skey.equals("2")) {
			head_text_title.setText(getResources().getString(R.string.register_agreement));
		}

		text_content = (TextView) findViewById(R.id.text_jinshou);
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		rela_no_data.setOnClickListener(this);
	}

	/**
	 * Shows the loader and hides the retry view. Success displays the text; failure shows a toast
	 * and brings back the retry view, whose tap calls getData again.
	 */
	void getData() {
		linear_load.setVisibility(View.VISIBLE);
		rela_no_data.setVisibility(View.GONE);
		ContentData params = new ContentData();
		params.setSkey(skey);
		RequestParam param = new RequestParam(WebSite.GET_CONTENT, params,
				this, 36, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				ContentData info = (ContentData) result;
				text_content.setText(info.getSvalue());
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {
				ShowToast(LockUpAgreementActivity.this, message);
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.rela_no_data:
			getData();
			break;
		}
	}

}
