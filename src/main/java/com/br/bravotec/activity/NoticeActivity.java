/*
 * Shows the list of push notices fetched from the server and opens the detail screen for a tapped
 * item. intview registers a broadcast receiver for three notice actions and starts the fetch. The
 * fetch callback builds the adapter on first load or updates it later, and the receiver swaps in
 * messages read from SPConfig. list is shared by the fetch callback, the receiver and the click
 * handler, so whichever wrote it last decides which item a click opens. The receiver is
 * unregistered in onDestroy.
 */
package com.br.bravotec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.NewMessageCenterAdapter;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.PushMessage;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {
	private ListView noticelist;
	private NewMessageCenterAdapter adapter;
	private TextView text_title;
	private ImageView head_img_left;
	private RelativeLayout rela_no_data;
	private TextView text_no_data;
	private ArrayList<PushMessage> list;
	private boolean isedit = false;
	private Context mContext;
	private TextView head_text_title;
	/**
	 * Stays 0 in this class; it is passed to the adapter and gates the receiver's reload.
	 */
	private int flag = 0;


	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// With flag at 0, every matching broadcast reloads the stored message list; if the
			// first fetch hasn't built the adapter yet, the new list is kept but not shown.
			if (flag == 0) {
				list = SPConfig.getInstance(getApplicationContext())
						.getMessage();
				if (adapter != null) {
					adapter.update(list, flag);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity);
		mContext = this;
		intview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made from intview during onCreate.
		unregisterReceiver(receiver);
	}

	private void intview() {
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("公告");


		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);

		
		head_text_title = (TextView) findViewById(R.id.head_text_title);

		noticelist = (ListView) findViewById(R.id.noticelist);

		noticelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(mContext,
						MessageCenterContentActivity.class);
				Bundle mBundle = new Bundle();
				// arg2 is the tapped row, used as an index into list, so list must be the same
				// list the adapter currently shows.
				mBundle.putSerializable("message", (Serializable) list.get(arg2));
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.MY_INCOME);
		filter.addAction(Constant.ORDER_FORM_MANAGE);
		filter.addAction(Constant.OTHER);
		registerReceiver(receiver, filter);

		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		text_no_data = (TextView) findViewById(R.id.text_no_data);
		text_no_data.setText("暂无消息");

		getSubjectMessage();


		head_text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        head_img_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_img_left:
			finish();
			break;

		}
	}

	private void getSubjectMessage() {

		// The empty-state view is hidden while loading and shown again on failure or on a null
		// result.
		rela_no_data.setVisibility(View.GONE);
		RequestParam param = new RequestParam(WebSite.PUSH_MESSAGE, null, this,
				33, AppConfig.PFID);

		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				list = (ArrayList<PushMessage>) result;
				// A null result becomes an empty list so the adapter is given a list rather than
				// null, and the no-data view appears.
				if (list == null) {
					list = new ArrayList<PushMessage>();
					rela_no_data.setVisibility(View.VISIBLE);
				}
				if (adapter == null) {
					adapter = new NewMessageCenterAdapter(mContext, list, flag,
							isedit, null);
					noticelist.setAdapter(adapter);
				} else {
					adapter.update(list, flag);
				}
			}

			@Override
			public void onFailure(String message) {
				rela_no_data.setVisibility(View.VISIBLE);
			}
		});
	}

}
