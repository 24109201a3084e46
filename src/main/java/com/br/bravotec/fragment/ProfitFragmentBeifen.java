/*
 * Shows a paged, pull-to-refresh list of profit-share records for one of three categories chosen
 * by tabs, fetched by POST through Volley. initView builds the views, decides from the user's
 * level whether the rebate tab is visible, and wires pull-down refresh and scroll-to-end paging.
 * onCreateView then issues the first request. postProfitInfo sends the current page, type and
 * search text, and its response callback appends the results, advances page and re-arms isFinish
 * for the next scroll load. Tab clicks and the broadcast receiver reset page to 1 and send the
 * request again, so the page-1 response replaces the list.
 */
package com.br.bravotec.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.DetailProfitAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BillDetailProfitInfo;
import com.br.bravotec.entity.BillDetailProfitItem;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分润
 */
public class ProfitFragmentBeifen extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once and kept across onCreateView calls, so the list contents and paging state
	 * survive when the fragment's view is recreated.
	 */
	private View layout;
	private PullToRefreshListView pull_list;
	private DetailProfitAdapter adapter;
	private DialogUtil loadDialogUtil;
	private SPConfig spConfig;

	private TextView tv_ordinary, tv_upgrade, tv_rebate_upgrade, line1;
	/**
	 * Each flag is true while its tab is the selected one; onClick uses them to ignore taps on the
	 * tab already shown, and initView and every tab click leave exactly one of them true.
	 */
	private boolean isClickOrdinary = true, isClickUpgrade = true,
			isClickRebateUpgrade = true;

	private String[] typeList = { "3", "6", "8" }; // 分红所需参数,"3"为普通分润，"6"为升级分润，"8"为返点分润
	/**
	 * Number of the next page to request; it is reset to 1 for a fresh load and advances only
	 * after a response that carries at least one item.
	 */
	private int page = 1;
	/**
	 * Gate for scroll paging: set true after a non-empty page arrives and cleared as soon as a
	 * load-more request is sent, so one scroll burst triggers at most one request and an empty
	 * page stops further scroll loads.
	 */
	private boolean isFinish = false;
	/**
	 * Static, so the selected category code is shared by every instance of this class; it is sent
	 * as the request's type parameter.
	 */
	public static String type = "";
	private ArrayList<BillDetailProfitItem> profitList = new ArrayList<BillDetailProfitItem>();
	/**
	 * Search text sent as the search parameter; it stays empty unless the receiver supplies one.
	 */
	private String phone = "";
	private ProfitReceiver receiver = null;
	/**
	 * Incremented by every postProfitInfo call; a success response is applied only if its captured
	 * number still matches, so results of superseded requests are dropped.
	 */
	private int requestSeq = 0;

	// 创建布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call builds the view and starts loading page 1; later calls reuse the cached
		// layout.
		if (layout == null) {
			initView();
			postProfitInfo();
		} else {
			// A View can have only one parent, so the cached layout is detached from the container
			// it was last attached to before it is returned; adding it again while attached throws
			// IllegalStateException.
			ViewGroup view = (ViewGroup) layout.getParent();
			if (view != null) {
				view.removeView(layout);
			}
		}
		return layout;
	}

	// 初始化布局
	private void initView() {
		spConfig = SPConfig.getInstance(getActivity());

		layout = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_profit, null);
		tv_ordinary = (TextView) layout.findViewById(R.id.tv_ordinary);
		tv_upgrade = (TextView) layout.findViewById(R.id.tv_upgrade);

		tv_rebate_upgrade = (TextView) layout
				.findViewById(R.id.tv_rebate_upgrade); // 返点分润
		line1 = (TextView) layout.findViewById(R.id.line1);

		tv_ordinary.setOnClickListener(this);
		tv_upgrade.setOnClickListener(this);
		tv_rebate_upgrade.setOnClickListener(this);

		tv_ordinary.setSelected(true);
		tv_upgrade.setSelected(false);
		// Ordinary profit is the default category, matching the selected state set on the tabs
		// above.
		type = typeList[0];
		isClickOrdinary = true;
		isClickUpgrade = false;
		isClickRebateUpgrade = false;

		Log.e("返点分润数组",
				spConfig.getUserInfo().getGlobal().getBack_level().toString());
		// 判断是否显示返点分润
		ArrayList<String> back_level = spConfig.getUserInfo().getGlobal()
				.getBack_level(); // 等级
		String level = spConfig.getUserInfo().getProfile().getLevel()
				.getLevel(); // 当前用户等级

		// The loop stops at the first entry of back_level that equals the user's level, so the
		// rebate tab shows whenever that level appears anywhere in back_level.
		if (back_level.size() > 0) {
			for (int i = 0; i < back_level.size(); i++) {
				if (level.equals(back_level.get(i))) {

					tv_rebate_upgrade.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
					break;
				} else {

					tv_rebate_upgrade.setVisibility(View.GONE);
					line1.setVisibility(View.GONE);
				}
			}
		} else {
			// An empty back_level hides the rebate tab and its divider without checking the user's
			// level.
			tv_rebate_upgrade.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}

		pull_list = (PullToRefreshListView) layout
				.findViewById(R.id.pull_container);
		ListView listProfit = pull_list.getList();
		adapter = new DetailProfitAdapter(getActivity(), profitList);
		listProfit.setAdapter(adapter);

		pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {

			@Override
			public void onChangeState(PullToRefreshListView pullToRefreshView,
					int state) {
				switch (state) {
				// Resetting page to 1 makes the response clear the list before adding results, so
				// a refresh replaces the data instead of extending it.
				case 3: // 下拉刷新
					page = 1;
					postProfitInfo();
					break;
				}
			}
		});

		listProfit.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: with 20 items loaded and items 12 to 19 visible, 12 + 8 >= 20, so the
				// end is reached; the second test also catches a list short enough to fit on
				// screen.
				boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount)
						|| visibleItemCount >= totalItemCount;
				if (loadMore && isFinish) {
					// Cleared before the request goes out so further scroll events in the same
					// fling do not send duplicate page requests.
					isFinish = false;
					postProfitInfo();
				}
			}
		});

	}

	// 获取分润信息
	private void postProfitInfo() {
		// The blocking dialog is shown only for first-page loads; scroll paging loads without it.
		if (page == 1) {
			isShowDialog(true);
		}
		// Captured by the listener below to tell whether this is still the newest request.
		// Example: tapping another tab while page 2 loads makes requestSeq 3, so the page-2
		// response carrying 2 is ignored.
		final int seq = ++requestSeq;
		RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
		Map<String, String> map = GetMap.getMap(getActivity());
		// p is the page number, type the category code and search the receiver's text, all added
		// to the map that GetMap returns.
		map.put("p", page + "");
		map.put("type", type + "");
		map.put("search", phone + "");
		GsonRequest<BillDetailProfitInfo> request = new GsonRequest<BillDetailProfitInfo>(
				Request.Method.POST, WebSite.BILL_DETAIL_PROFIT,
				BillDetailProfitInfo.class,
				new Response.Listener<BillDetailProfitInfo>() {

					@Override
					public void onResponse(BillDetailProfitInfo bean) {
						if (seq != requestSeq) {
							return;
						}
						isShowDialog(false);
						// page here is the page this response was requested for, because any
						// request that reset it would have raised requestSeq and been caught
						// above.
						if (page == 1) {
							pull_list.onRefreshComplete();
							profitList.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						// Only result code 10000 adds data; any other code leaves the list as it
						// stands after the page-1 clear above.
						if (bean.getResult().getCode() == 10000) {
							ArrayList<BillDetailProfitItem> temp = bean
									.getData().getList();
							if (temp != null && temp.size() > 0) {
								// page and isFinish change only for a non-empty list, so an empty
								// page leaves both unchanged and scrolling requests no more pages.
								page++;
								profitList.addAll(temp);
								isFinish = true;
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Dismisses the dialog and ends the refresh animation so the list does not
						// stay in its refreshing state.
						isShowDialog(false);
						pull_list.onRefreshComplete();
					}
				}, map);

		requestQueue.add(request);
	}

	// 显示加载对话框
	private void isShowDialog(boolean isShow) {
		// The dialog is created on first use and reused; dismissal is skipped when it was never
		// created or is not showing.
		if (isShow) {
			if (loadDialogUtil == null) {
				loadDialogUtil = new DialogUtil(getActivity());
			}
			loadDialogUtil.show();
		} else {
			if (loadDialogUtil != null && loadDialogUtil.isShow()) {
				loadDialogUtil.dismiss();
			}
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ordinary:
			// Reloads only when switching from another tab; a tap on the selected tab leaves the
			// list and request state untouched.
			if (!isClickOrdinary) {
				page = 1;
				type = typeList[0];
				tv_ordinary.setSelected(true);
				tv_upgrade.setSelected(false);
				tv_rebate_upgrade.setSelected(false);
				postProfitInfo();
			}

			isClickOrdinary = true;
			isClickUpgrade = false;
			isClickRebateUpgrade = false;
			break;
		case R.id.tv_upgrade:
			if (!isClickUpgrade) {
				page = 1;
				type = typeList[1];
				tv_ordinary.setSelected(false);
				tv_upgrade.setSelected(true);
				tv_rebate_upgrade.setSelected(false);
				postProfitInfo();
			}

			isClickOrdinary = false;
			isClickUpgrade = true;
			isClickRebateUpgrade = false;

			break;
		case R.id.tv_rebate_upgrade:
			if (!isClickRebateUpgrade) {
				page = 1;
				type = typeList[2];
				tv_rebate_upgrade.setSelected(true);
				tv_ordinary.setSelected(false);
				tv_upgrade.setSelected(false);
				postProfitInfo();
			}
			isClickOrdinary = false;
			isClickUpgrade = false;
			isClickRebateUpgrade = true;

			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when registReceiver has created the receiver.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	// 创建广播，接收Activity搜索框的值，提交请求
	private void registReceiver() {
		// The receiver object is created once and reused; it listens for the search_key action.
		if (receiver == null) {
			receiver = new ProfitReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("search_key");
		getActivity().registerReceiver(receiver, intentFilter);
	}

	public class ProfitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing current extra yields -1 and is ignored; only position 2 is handled here,
			// so broadcasts with other positions are skipped.
			int position = intent.getIntExtra("current", -1);
			if (position == 2) {
				// The new search text replaces the old one, and the list reloads from page 1 under
				// the current category.
				phone = intent.getStringExtra("phone");
				page = 1;
				postProfitInfo();
			}
		}
	}
}
