/*
 * Main screen that hosts four tabs in a TabHost, each running its own activity. Tab i takes its
 * activity, icon, selector background and label from the same index of four parallel arrays.
 * onCreate starts JPush, registers with EventBus, exposes this instance statically, builds the
 * tabs and then fetches ad data, which is stored through SPConfig. The message tab at index 2
 * carries an unread dot whose visibility follows SPConfig.isRead(). It is set when the tab is
 * built and checked again on each IsReadEvent. onDestroy unregisters from EventBus to pair with
 * the registration in onCreate.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.AD_Data;
import com.br.bravotec.entity.IsReadEvent;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 主界面，以标签页加载各个界面
 */
public class Main_Tab_Activity extends BaseMainActivity implements
		View.OnClickListener {
	private Context mContext;
	private TabHost tabHost;
	/**
	 * Loop bound for initTab; it must not exceed the length of the four parallel arrays below,
	 * which each hold four entries.
	 */
	private int tabNum = 4;
	/**
	 * Index order fixes tab order; index 2 (NewMessageActivity) is the tab that gets the custom
	 * layout with the unread dot.
	 */
	private Class activitys[] = {Wallet_Activity.class, 
			Update_SpreadListActivity.class, NewMessageActivity.class, My_AboutActivity.class};
	private Bundle bundle;
	private int tabTitles[] = { R.drawable.selector_tab_color,
			R.drawable.selector_tab_color, R.drawable.selector_tab_color,
			R.drawable.selector_tab_color };
	private int tabTitlesImg[] = { R.drawable.my_wallet_bg,
			R.drawable.tuiguang_bg, R.drawable.msg_bg,
			R.drawable.wode_bg};
	private String textTitles[] = { "钱包", "推广", "消息", "我的"};
	private String[] status = new String[] { "未审核", "已开通", "信息不全", "初审通过",
			"冻结" };
	private ImageView imgIcon;
	ProgressDialog pb;
	/**
	 * Assigned in onCreate so this running instance can be reached statically.
	 */
	public static Activity activity;
	Intent intent;
	private HashMap<String, String> accountInfo;
	private SPConfig spConfig;

	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		setContentView(R.layout.activity_main_tab);
		activity = this;
		// Must stay paired with the unregister in onDestroy; registration makes onEventMainThread
		// receive IsReadEvent posts.
		EventBus.getDefault().register(this);
		initTab();
		spConfig = SPConfig.getInstance(getApplicationContext());
		mContext = this;
		getBannerMsgData();
	}

	@Override
	public boolean supportSlideBack() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取广告信息
	 **/
	private void getBannerMsgData() {
		// No request parameters are sent; onSuccess casts the result to AD_Data, so Connect must
		// return that type for this request.
		RequestParam param = new RequestParam(WebSite.AD_URL, null, this, 56,
				AppConfig.PFID);
		Connect.getInstance().httpUtil(param,
				new Connect.OnResponseListener() {

					@Override
					public void onSuccess(Object result) {
						AD_Data ad_Data = (AD_Data) result;
						spConfig.saveAD_Data2(ad_Data);
					}

					@Override
					public void onFailure(String message) {
						// A failed ad fetch only shows a toast; nothing is saved and the tabs work
						// as usual.
						Toast.makeText(Main_Tab_Activity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				});
	}


	@Override
	public void onClick(View v) {

	}

	private void initTab() {
		for (int i = 0; i < tabNum; i++) {
			Intent intent = new Intent(this, activitys[i]);
			tabHost = getTabHost();
			// Index 2 is the message tab; its layout adds the unread dot, which is kept in
			// imgIcon.
			if (i == 2) {
				// 使用自定义的Tab布局
				View v = getLayoutInflater().inflate(
						R.layout.tab_order_menu_msg, null);
				ImageView services_imgTitle = (ImageView) v
						.findViewById(R.id.img_tab_msg);
				TextView services_txtTitle = (TextView) v
						.findViewById(R.id.tv_tab_title_msg);
				// imgIcon is assigned only here, so setMsgIcon and onEventMainThread rely on
				// initTab having run first.
				imgIcon = (ImageView) v.findViewById(R.id.update_icon);
				services_imgTitle.setImageResource(this.tabTitlesImg[i]);
				services_imgTitle.setBackgroundResource(this.tabTitles[i]);
				services_txtTitle.setText(this.textTitles[i]);
				imgIcon.setImageResource(R.drawable.circle_icon);
				// The dot is shown while messages are unread and removed once SPConfig reports
				// them read.
				if (!SPConfig.getInstance(mContext).isRead()) {
					imgIcon.setVisibility(View.VISIBLE);
				} else {
					imgIcon.setVisibility(View.GONE);
				}
				// Tab tags are "simple" plus the index, for example "simple2" for the message tab.
				tabHost.addTab(tabHost.newTabSpec("simple" + i)
						.setIndicator(v).setContent(intent));
			} else {

				View v = getLayoutInflater().inflate(R.layout.tab_order_menu,
						null);
				ImageView services_imgTitle = (ImageView) v
						.findViewById(R.id.img_tab);
				TextView services_txtTitle = (TextView) v
						.findViewById(R.id.tv_tab_title);
				services_imgTitle.setImageResource(this.tabTitlesImg[i]);
				services_imgTitle.setBackgroundResource(this.tabTitles[i]);
				services_txtTitle.setText(this.textTitles[i]);
				tabHost.addTab(tabHost.newTabSpec("simple" + i)
						.setIndicator(v).setContent(intent));
			}
		}
	}

	/**
	 * Only the value 3 consults the read flag; any other value hides the dot unconditionally.
	 */
	private void setMsgIcon(int i) {
		if (i == 3) {
			imgIcon.setImageResource(R.drawable.circle_icon);
			if (!SPConfig.getInstance(mContext).isRead()) {
				imgIcon.setVisibility(View.VISIBLE);
			} else {
				imgIcon.setVisibility(View.GONE);
			}
		} else {
			imgIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the main thread, so it can change view visibility directly. Both values of the event
	 * flag lead to the same check: the dot is shown exactly when SPConfig reports unread.
	 */
	public void onEventMainThread(IsReadEvent event) {
		boolean msg = event.getMsg();
		if (msg) {
			if (!SPConfig.getInstance(mContext).isRead()) {
				imgIcon.setVisibility(View.VISIBLE);
			} else {
				imgIcon.setVisibility(View.GONE);
			}
		} else {
			if (!SPConfig.getInstance(mContext).isRead()) {
				imgIcon.setVisibility(View.VISIBLE);
			} else {
				imgIcon.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
