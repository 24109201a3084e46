/*
 * Shows the signed-in user's own rank summary and a top-three podium. onCreate binds the views,
 * then initData posts a Volley request. A successful response is stored in rankInfo and message
 * 1001 is sent to mHandler. The handler fills the summary and the three podium slots, and uses
 * placeholder text and zero amounts for slots the response leaves empty. A loading dialog is shown
 * before the request and dismissed on the success, server-error and network-error paths. onResume
 * reloads the user's own avatar, and the two clickable views open a leaderboard page or an upgrade
 * list.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.br.bravotec.util.log;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RankInfo;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.Img_headUtil;
import com.br.bravotec.view.RoundImageView;

import java.util.Map;

/**
 * 我的排名
 * 
 */
public class MyRankingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * All of these are bound in initView; the first_/second_/third_ views are the podium slots
	 * that mHandler fills from list indices 0, 1 and 2.
	 */
	private TextView check_longhubang_btn, tv_current_rank, tv_upgrade_btn,
			tv_share_profit_money, tv_direct_person, tv_exchange_money,
			first_name, second_name, third_name, first_money_share_profit,
			second_money_share_profit, third_money_share_profit,
			first_direct_spread, second_direct_spread, third_direct_spread,
			first_exchange_money, second_exchange_money, third_exchange_money,
			first_lv, second_lv, third_lv;

	/**
	 * iv_head holds the user's own avatar, refreshed in onResume; the other three show podium
	 * avatars and are loaded only for slots that have a list entry.
	 */
	private RoundImageView first_iv, second_iv, third_iv, iv_head;

	/**
	 * Created lazily by isShowDialog(true) and then reused, so repeated loads do not stack new
	 * dialogs.
	 */
	private DialogUtil loadDialogUtil;

	/**
	 * Written by the response listener just before message 1001 is sent, and read only by
	 * mHandler; it stays null until a response carries code 10000.
	 */
	private RankInfo rankInfo;

	private SPConfig spConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById returns views only from the
		// current content view.
		setContentView(R.layout.activity_my_ranking);
		spConfig = SPConfig.getInstance(this);
		// initView runs before initData so every view the handler writes to already exists when
		// the response arrives.
		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The avatar is reloaded only when a profile exists and its head picture path contains
		// ".png"; any other path leaves iv_head unchanged. Because this runs on every resume, an
		// avatar changed on another screen shows up on return.
		if (spConfig.getUserInfo().getProfile() != null
				&& spConfig.getUserInfo().getProfile().getHeadpic()
						.contains(".png")) {
			User_profile profile = spConfig.getUserInfo().getProfile();
			String head_img = profile.getHeadpic();
			String headPath = head_img ;
			Img_headUtil.load_img_head(this, headPath, iv_head);
		}
	}

	/**
	 * Created without a Looper, the handler binds to the thread constructing the activity, which
	 * is the main thread, so handleMessage may update views directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 1001 is the only code initData sends, and it is sent only after rankInfo has been
			// set.
			case 1001:
				isShowDialog(false);

				// The branch is chosen by the number of podium entries: 2, 1, 0, or anything else.
				// For example, a list of two fills slots one and two, while slot three gets "暂无",
				// "0.00" money, "0" count and no avatar. The four summary fields are set the same
				// way in every branch.
				if (rankInfo.getData().getList().size() == 2) {
					tv_current_rank.setText("第" + rankInfo.getData().getRank()
							+ "名");
					tv_share_profit_money.setText(rankInfo.getData()
							.getRank_money() + "元");
					tv_direct_person.setText(rankInfo.getData().getCount()
							+ "人");
					tv_exchange_money.setText(rankInfo.getData().getFtf_total()
							+ "元");
					first_name.setText(rankInfo.getData().getList().get(0)
							.getName());
					second_name.setText(rankInfo.getData().getList().get(1)
							.getName());
					third_name.setText("暂无");
					first_money_share_profit.setText(rankInfo.getData()
							.getList().get(0).getMoney());// 分钱
					second_money_share_profit.setText(rankInfo.getData()
							.getList().get(1).getMoney());
					third_money_share_profit.setText("0.00");
					first_direct_spread.setText(rankInfo.getData().getList()
							.get(0).getCount());
					second_direct_spread.setText(rankInfo.getData().getList()
							.get(1).getCount());
					third_direct_spread.setText("0");
					first_exchange_money.setText(rankInfo.getData().getList()
							.get(0).getFtf_total());
					second_exchange_money.setText(rankInfo.getData().getList()
							.get(1).getFtf_total());
					third_exchange_money.setText("0.00");
					first_lv.setText(rankInfo.getData().getList().get(0)
							.getLf_name());
					second_lv.setText(rankInfo.getData().getList().get(1)
							.getLf_name());
					third_lv.setText("暂无");
					Img_headUtil
							.load_img_head(MyRankingActivity.this, rankInfo
									.getData().getList().get(0).getImg_url(),
									first_iv);
					Img_headUtil
							.load_img_head(MyRankingActivity.this, rankInfo
									.getData().getList().get(1).getImg_url(),
									second_iv);
				} else if (rankInfo.getData().getList().size() == 1) {
					// One entry fills only the first slot; the second and third slots get the same
					// placeholders used for missing entries.
					tv_current_rank.setText("第" + rankInfo.getData().getRank()
							+ "名");
					tv_share_profit_money.setText(rankInfo.getData()
							.getRank_money() + "元");
					tv_direct_person.setText(rankInfo.getData().getCount()
							+ "人");
					tv_exchange_money.setText(rankInfo.getData().getFtf_total()
							+ "元");
					first_name.setText(rankInfo.getData().getList().get(0)
							.getName());
					second_name.setText("暂无");
					third_name.setText("暂无");
					first_money_share_profit.setText(rankInfo.getData()
							.getList().get(0).getMoney());
					second_money_share_profit.setText("0.00");
					third_money_share_profit.setText("0.00");
					first_direct_spread.setText(rankInfo.getData().getList()
							.get(0).getCount());
					second_direct_spread.setText("0");
					third_direct_spread.setText("0");
					first_exchange_money.setText(rankInfo.getData().getList()
							.get(0).getFtf_total());
					second_exchange_money.setText("0.00");
					third_exchange_money.setText("0.00");
					first_lv.setText(rankInfo.getData().getList().get(0)
							.getLf_name());
					second_lv.setText("暂无");
					third_lv.setText("暂无");
					Img_headUtil
							.load_img_head(MyRankingActivity.this, rankInfo
									.getData().getList().get(0).getImg_url(),
									first_iv);
				} else if (rankInfo.getData().getList().size() == 0) {
					// With an empty list no avatar is loaded, so the podium images keep whatever
					// the layout or an earlier load gave them.
					tv_current_rank.setText("第" + rankInfo.getData().getRank()
							+ "名");
					tv_share_profit_money.setText(rankInfo.getData()
							.getRank_money() + "元");
					tv_direct_person.setText(rankInfo.getData().getCount()
							+ "人");
					tv_exchange_money.setText(rankInfo.getData().getFtf_total()
							+ "元");
					first_name.setText("暂无");
					second_name.setText("暂无");
					third_name.setText("暂无");
					first_money_share_profit.setText("0.00");
					second_money_share_profit.setText("0.00");
					third_money_share_profit.setText("0.00");
					first_direct_spread.setText("0");
					second_direct_spread.setText("0");
					third_direct_spread.setText("0");
					first_exchange_money.setText("0.00");
					second_exchange_money.setText("0.00");
					third_exchange_money.setText("0.00");
					first_lv.setText("暂无");
					second_lv.setText("暂无");
					third_lv.setText("暂无");
				} else {
					// This branch is reached for three or more entries and reads indices 0 to 2.
					// Entries beyond the third are not shown; for example, a list of five displays
					// only its first three.
					tv_current_rank.setText("第" + rankInfo.getData().getRank()
							+ "名");
					tv_share_profit_money.setText(rankInfo.getData()
							.getRank_money() + "元");
					tv_direct_person.setText(rankInfo.getData().getCount()
							+ "人");
					tv_exchange_money.setText(rankInfo.getData().getFtf_total()
							+ "元");
					first_name.setText(rankInfo.getData().getList().get(0)
							.getName());
					second_name.setText(rankInfo.getData().getList().get(1)
							.getName());
					third_name.setText(rankInfo.getData().getList().get(2)
							.getName());
					first_money_share_profit.setText(rankInfo.getData()
							.getList().get(0).getMoney());
					second_money_share_profit.setText(rankInfo.getData()
							.getList().get(1).getMoney());
					third_money_share_profit.setText(rankInfo.getData()
							.getList().get(2).getMoney());
					first_direct_spread.setText(rankInfo.getData().getList()
							.get(0).getCount());
					second_direct_spread.setText(rankInfo.getData().getList()
							.get(1).getCount());
					third_direct_spread.setText(rankInfo.getData().getList()
							.get(2).getCount());
					first_exchange_money.setText(rankInfo.getData().getList()
							.get(0).getFtf_total());
					second_exchange_money.setText(rankInfo.getData().getList()
							.get(1).getFtf_total());
					third_exchange_money.setText(rankInfo.getData().getList()
							.get(2).getFtf_total());
					first_lv.setText(rankInfo.getData().getList().get(0)
							.getLf_name());
					second_lv.setText(rankInfo.getData().getList().get(1)
							.getLf_name());
					third_lv.setText(rankInfo.getData().getList().get(2)
							.getLf_name());

					Img_headUtil
							.load_img_head(MyRankingActivity.this, rankInfo
									.getData().getList().get(0).getImg_url(),
									first_iv);
					Img_headUtil
							.load_img_head(MyRankingActivity.this, rankInfo
									.getData().getList().get(1).getImg_url(),
									second_iv);
					Img_headUtil
							.load_img_head(MyRankingActivity.this, rankInfo
									.getData().getList().get(2).getImg_url(),
									third_iv);
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Each call builds a new RequestQueue and POSTs the parameters from GetMap to the rank URL;
	 * GsonRequest parses the body into RankInfo before the listener runs.
	 */
	private void initData() {
		isShowDialog(true);
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<RankInfo> request = new GsonRequest<RankInfo>(Request.Method.POST,
				WebSite.Get_Rank_Url, RankInfo.class,
				new Response.Listener<RankInfo>() {
					@Override
					public void onResponse(RankInfo info) {
						// Code 10000 means success; the handler, not this listener, dismisses the
						// dialog on this path.
						if (info.getResult().getCode() == 10000) {
							rankInfo = info;
							mHandler.sendEmptyMessage(1001);
						} else {
							// On a failure code, the toast appears and the stored user info is
							// cleared only when the server message contains "登录失效". Any other
							// failure just closes the dialog and leaves the views at their layout
							// defaults.
							if (info.getResult().getMsg().contains("登录失效")) {
								ShowToast(MyRankingActivity.this, info
										.getResult().getMsg());
								spConfig.clearUserInfo();
							}
							isShowDialog(false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures and timeouts only close the dialog; the screen keeps
						// its default values and nothing is retried beyond the policy below.
						isShowDialog(false);
					}
				}, map);
		// The policy uses a 10000 ms timeout, one retry and a backoff multiplier of 1.0, so the
		// retry also waits 10 s. The worst case is therefore about 20 s before the error listener
		// runs.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		queue.add(request);
	}

	/**
	 * With true, the dialog is shown, and created on first use. With false, it is dismissed only
	 * if it exists and is showing, so calling false before any true does nothing.
	 */
	private void isShowDialog(boolean isShow) {
		if (isShow) {
			if (loadDialogUtil == null) {
				loadDialogUtil = new DialogUtil(MyRankingActivity.this);
			}
			loadDialogUtil.show();
		} else {
			if (loadDialogUtil != null && loadDialogUtil.isShow()) {
				loadDialogUtil.dismiss();
			}
		}
	}

	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("我的排名");
		// The header's left image becomes a visible back button that closes this screen.
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		check_longhubang_btn = (TextView) findViewById(R.id.check_longhubang_btn);
		tv_current_rank = (TextView) findViewById(R.id.tv_current_rank);
		tv_upgrade_btn = (TextView) findViewById(R.id.tv_upgrade_btn);
		tv_share_profit_money = (TextView) findViewById(R.id.tv_share_profit_money);
		tv_direct_person = (TextView) findViewById(R.id.tv_direct_person);
		tv_exchange_money = (TextView) findViewById(R.id.tv_exchange_money);
		first_name = (TextView) findViewById(R.id.first_name);
		second_name = (TextView) findViewById(R.id.second_name);
		third_name = (TextView) findViewById(R.id.third_name);
		first_money_share_profit = (TextView) findViewById(R.id.first_money_share_profit);
		second_money_share_profit = (TextView) findViewById(R.id.second_money_share_profit);
		third_money_share_profit = (TextView) findViewById(R.id.third_money_share_profit);
		first_direct_spread = (TextView) findViewById(R.id.first_direct_spread);
		second_direct_spread = (TextView) findViewById(R.id.second_direct_spread);
		third_direct_spread = (TextView) findViewById(R.id.third_direct_spread);
		first_exchange_money = (TextView) findViewById(R.id.first_exchange_money);
		second_exchange_money = (TextView) findViewById(R.id.second_exchange_money);
		third_exchange_money = (TextView) findViewById(R.id.third_exchange_money);
		first_lv = (TextView) findViewById(R.id.first_lv);
		second_lv = (TextView) findViewById(R.id.second_lv);
		third_lv = (TextView) findViewById(R.id.third_lv);
		first_iv = (RoundImageView) findViewById(R.id.first_iv);
		second_iv = (RoundImageView) findViewById(R.id.second_iv);
		third_iv = (RoundImageView) findViewById(R.id.third_iv);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);

		// Both clickable views share this activity's onClick, which tells them apart by view id.
		check_longhubang_btn.setOnClickListener(this);
		tv_upgrade_btn.setOnClickListener(this);

		// The shared header is restyled here: black title, back icon and a white background.
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));

		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View view) {
		// A fresh Bundle is made for each click and carries the extras that startIntentPost passes
		// to the next screen.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.check_longhubang_btn:
			// AppConfig.PFID is appended to Get_longhubang_Url with "&", which assumes the base
			// URL already contains a query string.
			String url = WebSite.Get_longhubang_Url + "&pfid=" + AppConfig.PFID;
			log.e("url=" + url);
			bundle.putString("url", url);
			bundle.putString("title", "龙虎榜");
			startIntentPost(MyRankingActivity.this, LongHuBangActivity.class,
					bundle);
			break;

		case R.id.tv_upgrade_btn:
			// The upgrade list screen receives "hasback" set to true; no other extras are passed.
			bundle.putBoolean("hasback", true);
			startIntentPost(MyRankingActivity.this,
					Update_SpreadListActivity.class, bundle);
			break;

		default:
			break;
		}
	}
}
