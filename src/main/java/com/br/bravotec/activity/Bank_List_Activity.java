/*
 * Lists the user's bound cards, which are read from stored preferences, and opens the add-card
 * screen. setData rebuilds the adapter from SPConfig on create and on restart. onResume then posts
 * message 1000, which calls the adapter's getUserBank and switches between the two add-card
 * buttons by card count. Because onRestart runs before onResume, the rebuilt adapter is in place
 * when that message is handled.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.Bank_list_Adapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.UserbankInfo;
import com.br.bravotec.util.DialogUtil;

import java.util.ArrayList;

public class Bank_List_Activity extends BaseActivity implements View.OnClickListener {
	private SPConfig spConfig;
	private LinearLayout add_bank_card_btn1, add_bank_card_btn2;
	private ArrayList<UserbankInfo> list;
	private Bank_list_Adapter adapter;
	private ListView listview;

	/**
	 * With four or more cards the first add button is hidden and the second shown; with fewer, the
	 * reverse, e.g. three cards keep the first button visible.
	 */
	private Handler handler  = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1000:
					adapter.getUserBank();
					if (list != null ) {
							if(list.size() >= 4 && list != null){
								add_bank_card_btn1.setVisibility(View.GONE);
								add_bank_card_btn2.setVisibility(View.VISIBLE);

							}else{
								add_bank_card_btn1.setVisibility(View.VISIBLE);
								add_bank_card_btn2.setVisibility(View.GONE);
							}
					}

					break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_listview);
		spConfig = SPConfig.getInstance(this);
		init();
		setData();
	}

	void init() {
		listview = (ListView) findViewById(R.id.listview);
		TextView text_title = (TextView) findViewById(R.id.head_text_title);
		add_bank_card_btn1 = (LinearLayout) findViewById(R.id.add_bank_card_btn1);
		add_bank_card_btn2 = (LinearLayout) findViewById(R.id.add_bank_card_btn2);
		text_title.setText("我的信用卡");
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.head_img_right).setOnClickListener(this);
		add_bank_card_btn1.setOnClickListener(this);
		add_bank_card_btn2.setOnClickListener(this);

		// The right header button is hidden here, so its click case only matters if it is made
		// visible elsewhere.
		findViewById(R.id.head_img_right).setVisibility(View.GONE);
		findViewById(R.id.head_img_right).setBackgroundResource(R.drawable.add02);
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(1000);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setData();
	}

	/**
	 * Replaces the adapter each time, so the list always shows what SPConfig holds at that moment.
	 */
	void setData() {
		list = spConfig.getUserBank().getList();
		adapter = new Bank_list_Adapter(this, list);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		// The first add button requires profile status "1" (identity verified); otherwise it only
		// explains why binding is refused.
		case R.id.add_bank_card_btn1:
			if (spConfig.getUserInfo().getProfile().getStatus().equals("1")) {
				startIntent(this, AddBankCardActivity.class);
			} else {
				ShowDialog("未通过实名认证，不能进行绑卡操作");
			}
			break;
		// The second button and the header button open the add-card screen without the status
		// check.
		case R.id.add_bank_card_btn2:
			startIntent(this, AddBankCardActivity.class);
			break;
		case R.id.head_img_right:
			startIntent(this, AddBankCardActivity.class);
			break;
		}
	}

	/**
	 * A notice dialog whose confirm and cancel both just close it.
	 */
	void ShowDialog(String content) {
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {

			@Override
			public void confirm() {

			}

			@Override
			public void cancle() {
			}
		});
		TextView tv_content = new TextView(this);
		tv_content.setText(content);
		dialogUtil.setContent(tv_content);
	}
}
