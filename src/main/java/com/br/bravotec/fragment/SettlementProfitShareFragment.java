/*
 * Shows the user's paged settlement records, fetched from the server with Volley POST requests and
 * listed through an adapter that shares settleList. One request path, postSettlementInfo, serves
 * every trigger: the first view creation, pull-to-refresh, scrolling to the bottom, the
 * tv_getmoney click and a date-range broadcast. The page, isFinish, type and date fields are
 * shared state between these triggers and the response listener. A trigger that resets page to 1
 * causes the reply to replace the list, and any other page is appended. The inflated layout is
 * cached, so the view is built and first loaded only once per instance.
 */
package com.br.bravotec.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.br.bravotec.adapter.BalanceDetailSettlementAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BillDetailSettlementInfo;
import com.br.bravotec.entity.BillDetailSettlementItem;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的余额——结算明细————分润记录
 */
public class SettlementProfitShareFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Cached root view; null means initView has not run yet.
	 */
	private View layout;
	private TextView tvTotalMoney, tvGetMoney, tvFenrun;

	private ListView listSettlement;
	private BalanceDetailSettlementAdapter adapter;
	private DialogUtil loadDialogUtil;
	/**
	 * Next page to request; reset to 1 for a fresh load and incremented only when a reply brings a
	 * non-empty list.
	 */
	private int page = 1;
	/**
	 * Scroll-loading gate: true after a page arrives with items and cleared before the next
	 * scroll-triggered request, so repeated onScroll calls start at most one load.
	 */
	private boolean isFinish = false;
	private PullToRefreshListView pull_list;
	/**
	 * Static, so every instance shares it; sent as the "type" request parameter.
	 */
	public static String type;
	private String[] typeList = { "1", "2" };
	/**
	 * The same list object is handed to the adapter, so mutating it and then calling
	 * notifyDataSetChanged updates the screen.
	 */
	private ArrayList<BillDetailSettlementItem> settleList = new ArrayList<BillDetailSettlementItem>();
	private boolean isGetMoney = true;
	/**
	 * Start empty; the receiver replaces them with the dates from its broadcast extras.
	 */
	private String startDate = "", endDate = "";
	private SettlementReceiver receiver = null;
	private RequestQueue queue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view and requests page 1; later calls reuse the cached
		// layout.
		if (layout == null) {
			initView();
			postSettlementInfo();
		} else {
			// A reused view can still be attached to its previous parent, and the framework
			// rejects adding a child that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	private void initView() {
		layout = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_settlement_balance, null);
		type = typeList[0];
		pull_list = (PullToRefreshListView) layout
				.findViewById(R.id.pull_container);
		listSettlement = pull_list.getList();
		adapter = new BalanceDetailSettlementAdapter(getActivity(), settleList);
		listSettlement.setAdapter(adapter);
		pull_list
				.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {

					@Override
					public void onChangeState(PullToRefreshListView container,
							int state) {
						switch (state) {
						// State 3 is handled as refresh; resetting page to 1 makes the reply clear
						// the list before adding items.
						case 3:// 刷新
							page = 1;
							postSettlementInfo();
							break;
						}
					}
				});
		listSettlement.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible or when the whole list fits on screen, e.g.
				// first=10, visible=5, total=15 gives 15>=15.
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount
						|| visibleItemCount >= totalItemCount) {// 判断滚动到底部
					// Clearing the flag before requesting blocks duplicate loads while the request
					// is pending.
					if (isFinish) {
						isFinish = false;
						postSettlementInfo();
					}
				}
			}
		});

	}

	private void postSettlementInfo() {
		// 请求数据并显示dialog
		if (page == 1) {
			isShowDialog(true);
		}
		// Created lazily and reused across requests; onDestroy stops it and nulls it.
		if (queue == null) {
			queue = Volley.newRequestQueue(getActivity());
		}
		Map<String, String> map = GetMap.getMap(getActivity());
		map.put("p", page + "");
		map.put("type", type + "");
		map.put("starttime", startDate + "");
		map.put("endtime", endDate + "");
		GsonRequest<BillDetailSettlementInfo> request = new GsonRequest<BillDetailSettlementInfo>(
				Request.Method.POST, WebSite.BILL_DETAIL_SETTLEMENT,
				BillDetailSettlementInfo.class,
				new Response.Listener<BillDetailSettlementInfo>() {

					@Override
					public void onResponse(BillDetailSettlementInfo info) {
						isShowDialog(false);
						// On a first-page reply the list is cleared before the result code is
						// checked, so a first-page reply with any code other than 10000 leaves the
						// list empty.
						if (page == 1) {
							pull_list.onRefreshComplete();
							settleList.clear();
						}
						if (info.getResult().getCode() == 10000) {
							ArrayList<BillDetailSettlementItem> list = info
									.getData().getList();
							// A null or empty page changes neither page nor isFinish, so scrolling
							// stops triggering loads until page is reset.
							if (list != null&&list.size() > 0) {
								page++;
								settleList.addAll(list);
								isFinish = true;
							}
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// isFinish stays false here, so after a failed request scrolling does not
						// retry; a reset to page 1 is needed.
						isShowDialog(false);
						pull_list.onRefreshComplete();
					}
				}, map);
		queue.add(request);
	}

	/**
	 * Creates the dialog on first show; dismisses it only if it exists and is showing.
	 */
	private void isShowDialog(boolean isShow) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getmoney:
			// Reloads only when isGetMoney is false, resetting the total text, the page and the
			// type; if it is already true, the click does nothing.
			if (!isGetMoney) {
				tvTotalMoney.setText("￥0");
				page = 1;
				type = typeList[0];
				postSettlementInfo();
			}
			isGetMoney = true;
			break;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping and nulling the queue keeps it from dispatching further requests after the
		// fragment is destroyed.
		if (queue != null) {
			queue.stop();
			queue = null;
		}
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	/**
	 * Listens for the "search_key" action; the same receiver object is reused if it already
	 * exists.
	 */
	private void registReceiver() {
		if (receiver == null) {
			receiver = new SettlementReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("search_key");
		getActivity().registerReceiver(receiver, filter);
	}

	public class SettlementReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose "current" extra equals 1 apply a new date range and reload
			// from page 1; a missing extra reads as -1 and is ignored.
			int current = intent.getIntExtra("current", -1);
			if (current == 1) {
				startDate = intent.getStringExtra("start_date");
				endDate = intent.getStringExtra("end_date");
				page = 1;
				postSettlementInfo();
			}
		}

	}
}
