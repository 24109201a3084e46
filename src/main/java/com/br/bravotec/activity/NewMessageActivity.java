/*
 * Message centre screen with a looping banner of ads above a list of push messages, both read from
 * SPConfig. getMessage loads the cached messages. It runs at start-up, on the listed broadcasts
 * while the message tab is active, and on every IsReadEvent from EventBus. It creates the
 * NewMessageAdapter once and afterwards only updates it. The header's edit button toggles edit
 * mode, which shows the bottom bar for marking read and deleting. The clear button asks for
 * confirmation before removing everything. The EventBus registration in onCreate and the receiver
 * registered in intview are both released in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.MsgImagePagerAdapter;
import com.br.bravotec.adapter.NewMessageAdapter;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.application.YunfuApplication;
import com.br.bravotec.bannerview.CircleFlowIndicator;
import com.br.bravotec.bannerview.ViewFlow;
import com.br.bravotec.entity.AD_DataInfo;
import com.br.bravotec.entity.IsReadEvent;
import com.br.bravotec.entity.PushMessage;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.view.ListViewForScrollView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

public class NewMessageActivity extends BaseActivity implements View.OnClickListener {

	private TextView message_tv, subject_tv, text_no_data, delete_tv, read_tv,head_text_title,
			 right_tv, right_tv1;
	/** 消息  主题*/
	private LinearLayout message_ll, subject_ll,bottom_ll;
	private TextView message_bottom_tv, subject_bottom_tv;
	private LinearLayout linear_load;
	private ListViewForScrollView xiaoxilist;
	/** 轮播图 */
	private ViewFlow mViewFlow;
	/** 点指示器 */
	private CircleFlowIndicator mFlowIndicator;
	private ImageView head_img_left;
	/** 消息集合 */
	private ArrayList<PushMessage> list;
	/** 0为消息，1为主题 */
	private int flag = 0;
	private NewMessageAdapter adapter;

	private RelativeLayout rela_no_data, rela_no_network;
	/** 跳转到通知中心界面 */
	private LinearLayout jump_notice_activity_layout;
	/**
	 * Edit mode flag. It is passed to the adapter when it is created and through updateEdit, and
	 * it also decides the edit button text and whether bottom_ll is visible.
	 */
	private boolean isedit = false;
	private Context mContext;
	/** 轮播图广告集合 */
	private ArrayList<AD_DataInfo> adlist;
	/** 要轮播的图片集合 */
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	/** 要轮播的图片链接集合 */
	ArrayList<String> linkUrlArray = new ArrayList<String>();
	/** 要轮播的图片标题集合 */
	private ArrayList<String> titleList = new ArrayList<String>();
	private SPConfig spConfig;
	/**
	 * Reloads the list only while on the message tab (flag 0); while no adapter exists yet,
	 * getMessage builds the adapter.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (flag == 0) {
				list = SPConfig.getInstance(getApplicationContext())
						.getMessage();

				if (adapter != null) {
					adapter.update(list, flag);
					rela_no_data.setVisibility(View.GONE);
				} else {
					getMessage();
				}
			}
		}
	};


	@Override
	public boolean supportSlideBack() {
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_message_activity);
		mContext = this;
		spConfig = SPConfig.getInstance(this);
		// Registered so that onEventMainThread receives IsReadEvent, including events this
		// activity posts itself.
		EventBus.getDefault().register(this);
		intview();
		// Fills three parallel lists, where index i of each describes the same ad. For example,
		// two cached ads give three lists of size 2. If there is no cached ad data or no ad list,
		// one empty entry goes into each list, so the banner always has at least one item.
		if (spConfig.getAD_Data2() != null) {
			if (spConfig.getAD_Data2().getList() != null) {
				adlist = spConfig.getAD_Data2().getList();
				for (int i = 0; i < adlist.size(); i++) {
					imageUrlList.add(adlist.get(i).getImage());
					linkUrlArray.add(adlist.get(i).getUrl());
					titleList.add(adlist.get(i).getName());
				}
			} else {
				imageUrlList.add("");
				linkUrlArray.add("");
				titleList.add("");
			}
		} else {
			imageUrlList.add("");
			linkUrlArray.add("");
			titleList.add("");
		}
		initBanner(imageUrlList);
	}

	/**
	 * 初始化广告条
	 * @param imageUrlList
	 */
	private void initBanner(ArrayList<String> imageUrlList) {

		mViewFlow.setAdapter(new MsgImagePagerAdapter(this, imageUrlList, linkUrlArray,titleList)
				.setInfiniteLoop(true));
		// 设置缓冲数
		mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数
		mViewFlow.setFlowIndicator((CircleFlowIndicator) mFlowIndicator);
		// The auto-flow interval is set to 3000 before the timer is started on the next lines.
		mViewFlow.setTimeSpan(3000);
		// Starts at a multiple of the image count, far from position 0 in the infinite-loop
		// adapter. For example, 3 images give an initial position of 3000.
		mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer();
	}

	private void intview() {
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("消息");
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.GONE);
		head_img_left.setOnClickListener(this);
		text_no_data = (TextView) findViewById(R.id.text_no_data);
		text_no_data.setText("暂无消息");
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		// Sets the title a second time, so the string resource replaces the earlier "消息" text.
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(R.string.message_center));
		head_text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		right_tv = (TextView) findViewById(R.id.ritht_tv);
		right_tv1 = (TextView) findViewById(R.id.ritht_tv1);
		right_tv.setText("编辑");
		right_tv1.setText("清空");
		right_tv.setVisibility(View.VISIBLE);
		right_tv1.setVisibility(View.VISIBLE);
		right_tv.setOnClickListener(this);
		right_tv1.setOnClickListener(this);
		right_tv.setTextColor(getResources().getColor(R.color.text_black_color));
		right_tv1.setTextColor(getResources().getColor(R.color.text_black_color));

		bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
		bottom_ll.setVisibility(View.GONE);

		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		jump_notice_activity_layout = (LinearLayout) findViewById(R.id.jump_notice_activity_layout);
		jump_notice_activity_layout.setOnClickListener(this);

		xiaoxilist = (ListViewForScrollView) findViewById(R.id.xiaoxilist);
		// On the message tab a click marks the item through tabOne. If SPConfig then reports
		// everything read, it clears the global unread flag and posts IsReadEvent(true), which
		// also makes this activity reload. On either tab the detail screen is opened with
		// list.get(position), so the field list must be in the same order as the adapter's rows.
		xiaoxilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag == 0) {
					// 更新之后 在更新角标
					adapter.tabOne(position);

					boolean isAllRead = SPConfig.getInstance(mContext)
							.isRead();
					if (!isAllRead) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.point_sel_red);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
					} else {
						YunfuApplication.setRead(true);
						// 通知主界面  显示
						EventBus.getDefault().post(new IsReadEvent(true));
					}

				}

				Intent intent = new Intent(mContext,
						MessageCenterContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("message", (Serializable) list.get(position));
				bundle.putInt("flag", flag);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		read_tv = (TextView) findViewById(R.id.read_tv);
		read_tv.setOnClickListener(this);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		delete_tv.setOnClickListener(this);
		// Any of the three actions triggers the receiver above. It is registered here and
		// unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constant.MY_INCOME);
		intentFilter.addAction(Constant.ORDER_FORM_MANAGE);
		intentFilter.addAction(Constant.OTHER);
		registerReceiver(receiver, intentFilter);

		// Called last because it uses linear_load, rela_no_data and xiaoxilist, which are looked
		// up above.
		getMessage();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checks again each time the screen returns, for example after a message was read in the
		// detail screen, so the main screen's unread marker is cleared.
		boolean isAllRead = SPConfig.getInstance(mContext).isRead();
		if (isAllRead) {
			YunfuApplication.setRead(true);
			// 通知主界面  显示
			EventBus.getDefault().post(new IsReadEvent(true));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.jump_notice_activity_layout:
				// 通知中心
				startIntent(this, NoticeActivity.class);
				break;
			case R.id.head_img_left:
				finish();
				break;
			case R.id.ritht_tv:
				// Toggles edit mode. The button text, the bottom bar and the adapter are switched
				// together so they stay consistent.
				if (!isedit) {
					right_tv.setText("取消");
					bottom_ll.setVisibility(View.VISIBLE);
					isedit = true;

					if (adapter != null) {
						adapter.updateEdit(isedit);
					}
				} else {

					right_tv.setText("编辑");
					bottom_ll.setVisibility(View.GONE);
					isedit = false;
					if (adapter != null) {
						adapter.updateEdit(isedit);
					}

				}
				break;
			case R.id.ritht_tv1:
				// The confirmation dialog is offered only when there are messages; the actual
				// clearing happens in ShowDialog's confirm.
				if (list != null && list.size() != 0) {
					ShowDialog("是否清空全部消息");

				}
				break;
			case R.id.rela_no_data:
				getMessage();
				break;
			case R.id.read_tv:
			if (list != null && list.size() != 0) {
				// Reachable from the bottom bar, which is visible only in edit mode.
				adapter.tab();// 点击已阅的时候 如果有数据就执行点击
			}
			break;
			case R.id.delete_tv:
				if (list != null && list.size() != 0) {
					adapter.delete();
				}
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
			// Leaving for the subject tab always exits edit mode first, even when that tab is
			// already active, and then hides the edit button.
			case R.id.subject_tv:
				right_tv.setText("编辑");
				bottom_ll.setVisibility(View.GONE);
				isedit = false;
				if (adapter != null) {
					adapter.updateEdit(isedit);
				}
				if (flag != 1) {
					right_tv.setVisibility(View.GONE);
					flag = 1;
					message_bottom_tv.setVisibility(View.GONE);
					subject_bottom_tv.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	void ShowDialog(String string) {
		// Builds a confirm/cancel dialog. Confirm deletes all messages through the adapter, shows
		// the empty view and marks everything read; cancel does nothing.
		DialogUtil dialogUtil = new DialogUtil(this, "提示",
				2, new DialogUtil.OnCancleAndConfirmListener() {

					public void confirm() {
						adapter.delectAll();// 点击删除后
						rela_no_data.setVisibility(View.VISIBLE);// 直接让空数据显示
						// 清空后标记为已读，去掉小红点
						YunfuApplication.setRead(true);
						EventBus.getDefault().post(new IsReadEvent(true));
					}

					public void cancle() {
					}
				});

		TextView content = new TextView(this);
		content.setText(string);
		dialogUtil.setContent(content);
	}

	/**
	 * @Description: 获取消息内容
	 */
	private void getMessage() {
		// Messages come synchronously from SPConfig, so the loading view is shown and hidden
		// within this same call.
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
		// For a null or empty cache the empty view is shown and list becomes an empty ArrayList,
		// so later size checks and the item click do not meet null. The adapter, if any, is left
		// unchanged.
		if (list == null || list.size() == 0) {
			rela_no_data.setVisibility(View.VISIBLE);// 数据为空

			list = new ArrayList<PushMessage>();
		} else {


			// The adapter is created once with the current tab flag and edit mode; later calls
			// only pass it the new list.
			if (adapter == null) {
				adapter = new NewMessageAdapter(mContext, list, flag,
						isedit, this);
				xiaoxilist.setAdapter(adapter);
			} else {

				adapter.update(list, flag);
			}
		}
	}

	/**
	 * @Description: 显示小红点
	 * @param messageList
	 */
	public void showDot(ArrayList<PushMessage> messageList) {
		boolean isAllRead = SPConfig.getInstance(mContext).isRead();
		if (!isAllRead) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.point_sel_red);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
	}

	/**
	 * Both values lead to the same reload of the message list.
	 */
	public void onEventMainThread(IsReadEvent event) {
		boolean msg = event.getMsg();
		if (msg) {
			getMessage();

		} else {
			getMessage();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations made at creation so no events or broadcasts reach the finished
		// activity.
		super.onDestroy();
		EventBus.getDefault().unregister(this);//解除注册
		unregisterReceiver(receiver);

	}
}
