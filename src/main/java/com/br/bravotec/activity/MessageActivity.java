/*
 * Lists the PushMessage entries read from SPConfig and offers an edit mode in which the adapter
 * marks items read or deletes them. getMessage reloads the stored list and either creates the
 * MessageAdapter once or passes the new list to update; when nothing is stored it shows the
 * no-data panel. A receiver registered for three actions reloads while the message tab is active
 * and is unregistered in onDestroy. flag picks the tab and isedit the edit state, and both are
 * handed to the adapter.
 */
package com.br.bravotec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.MessageAdapter;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.PushMessage;
import com.br.bravotec.util.ChangeStyleUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
	private ListView xiaoxilist;
	private TextView head_text_title;
	private TextView text_title;
	private ImageView head_img_left;
	private LinearLayout linear_load;
	private RelativeLayout rela_no_network, rela_no_data;
	private MessageAdapter adapter;
	private ArrayList<PushMessage> list;
	private Context mContext;
	private TextView right_tv, message_tv, subject_tv;
	private TextView read_tv, delete_tv;
	/**
	 * 0 is the message tab and 1 the subject tab. It is passed to the adapter and to the detail
	 * screen.
	 */
	private int flag = 0;
	private LinearLayout bottom_ll, message_ll, subject_ll;
	private TextView message_bottom_tv, subject_bottom_tv;
	/**
	 * Toggled by the right header text, and cleared when the subject tab is chosen.
	 */
	private boolean isedit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message_activity);
		mContext = this;
		intview();
	}

	private void intview() {
		head_text_title = (TextView) this.findViewById(R.id.head_text_title);
		head_text_title.setText("消息");
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setImageResource(R.drawable.previous);
		head_img_left.setOnClickListener(this);
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);

		// Replaces the "消息" title set above with the message_center string resource.
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(
				R.string.message_center));

		right_tv = (TextView) findViewById(R.id.ritht_tv);
		right_tv.setText("编辑");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setOnClickListener(this);

		bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
		// The bottom bar with the read and delete actions stays hidden until edit mode is turned
		// on.
		bottom_ll.setVisibility(View.GONE);
		xiaoxilist = (ListView) findViewById(R.id.xiaoxilist);

		xiaoxilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (flag == 0) {
					// On the message tab the clicked position goes to adapter.tabOne before the
					// detail screen opens.
					adapter.tabOne(position);
					boolean isAllRead = SPConfig.getInstance(mContext).isRead();

					if (!isAllRead) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.point_sel_red);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
					}
				}
				Intent toMessageCenterContentActivity = new Intent(mContext,
						MessageCenterContentActivity.class);
				Bundle bundle = new Bundle();
				// The element is cast to Serializable to go into the bundle. The cast throws
				// ClassCastException if PushMessage does not implement it.
				bundle.putSerializable("message", (Serializable) list.get(position));
				bundle.putInt("flag", flag);
				toMessageCenterContentActivity.putExtras(bundle);
				startActivity(toMessageCenterContentActivity);

			}

		});

		read_tv = (TextView) findViewById(R.id.read_tv);
		read_tv.setOnClickListener(this);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		delete_tv.setOnClickListener(this);
		// Registered before the first load, and paired with unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.MY_INCOME);
		filter.addAction(Constant.ORDER_FORM_MANAGE);
		filter.addAction(Constant.OTHER);
		registerReceiver(receiver, filter);

		getMessage();
		RelativeLayout head_top_bg=(RelativeLayout) findViewById(R.id.head_top_bg);
		ChangeStyleUtil.selectStyleMethod(this, 0, new RelativeLayout[]{head_top_bg});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.ritht_tv:
			// Each tap flips between edit and normal mode, swapping the label between "编辑" and
			// "取消" and showing or hiding the bottom bar. The adapter is told only if it exists,
			// which it does not while no messages have loaded.
			if (!isedit) {
				right_tv.setText("取消");
				bottom_ll.setVisibility(View.VISIBLE);
				isedit = true;
				if (adapter != null)
					adapter.updateEdit(isedit);
			} else {
				right_tv.setText("编辑");
				bottom_ll.setVisibility(View.GONE);
				isedit = false;
				if (adapter != null)
					adapter.updateEdit(isedit);
			}
			break;
		case R.id.rela_no_data:
			getMessage();
			break;
		case R.id.read_tv:
			if (adapter != null)
				adapter.tab();
			break;
		case R.id.delete_tv:
			if (adapter != null)
				adapter.delete();
			break;
		case R.id.message_tv:
			if (flag != 0) {
				right_tv.setVisibility(View.VISIBLE);
				flag = 0;
				getMessage();
				message_bottom_tv.setVisibility(View.VISIBLE);
				subject_bottom_tv.setVisibility(View.GONE);
			}
			break;
		case R.id.subject_tv:
			right_tv.setText("编辑");
			bottom_ll.setVisibility(View.GONE);
			isedit = false;
			if (adapter != null)
				adapter.updateEdit(isedit);
			if (flag != 1) {
				right_tv.setVisibility(View.GONE);
				flag = 1;
				message_bottom_tv.setVisibility(View.GONE);
				subject_bottom_tv.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Reads the stored list synchronously, so the loading panel is shown and hidden within this
	 * same call.
	 */
	private void getMessage() {
		rela_no_data.setVisibility(View.GONE);
		linear_load.setVisibility(View.VISIBLE);
		list = SPConfig.getInstance(getApplicationContext()).getMessage();
		boolean isAllRead = SPConfig.getInstance(getApplicationContext())
				.isRead();

		if (!isAllRead) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.point_sel_red);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

		}
		linear_load.setVisibility(View.GONE);
		// The adapter is created on the first non-empty load and then reused through update(list,
		// flag).
		if (list != null && list.size() != 0) {
			if (adapter == null) {
				adapter = new MessageAdapter(mContext, list, flag, isedit, this);
				xiaoxilist.setAdapter(adapter);
			} else
				adapter.update(list, flag);
		} else {
			rela_no_data.setVisibility(View.VISIBLE);
			// A null or empty result is replaced by an empty list, so list is non-null after every
			// load.
			list = new ArrayList<PushMessage>();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The stored messages are reloaded only while the message tab is showing.
			if (flag == 0) {
				getMessage();
			}
		}
	};

	public void showDot(ArrayList<PushMessage> tempMessages) {
		boolean isAllRead = SPConfig.getInstance(mContext).isRead();
		if (!isAllRead) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.point_sel_red);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

		}
	}

	@Override
	protected void onDestroy() {
		// Ends the receiver registration made in intview.
		super.onDestroy();
		unregisterReceiver(receiver);

	}

}
