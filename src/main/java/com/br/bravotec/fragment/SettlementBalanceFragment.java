/*
 * Shows a paged, pull-to-refresh list of settlement records fetched by POST through Volley,
 * filtered by a category code and an optional date range. initView builds the list, adapter and
 * listeners, and onCreateView starts the first load. Pull-down refresh, scrolling to the end, the
 * click handler and the date broadcast all lead into postSettlementInfo. One RequestQueue is
 * created on demand and kept until onDestroy stops and clears it, and a generation counter raised
 * only for page-1 loads lets callbacks from an earlier load be discarded.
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
 * 结算
 * 
 */
public class SettlementBalanceFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once and reused by later onCreateView calls, so the loaded list survives view
	 * recreation.
	 */
	private View layout;
	private TextView tvGetMoney; // 充值
	private TextView tvFenrun; // 分润
	private TextView tvTotalMoney; // 总费用
	private DialogUtil loadDialogUtil;

	private PullToRefreshListView pull_list;
	private ListView listSettlement;
	private BalanceDetailSettlementAdapter adapter;

	/**
	 * Next page to request; it returns to 1 for a fresh load and advances only after a non-empty
	 * page.
	 */
	private int page = 1;
	/**
	 * Allows one scroll-triggered load at a time: set after a non-empty page, cleared when the
	 * load-more request is sent.
	 */
	private boolean isFinish = false;
	/**
	 * Static, so the category code is shared by every instance of this class; it is sent as the
	 * type parameter.
	 */
	public static String type;
	private String[] typeList = { "1", "2" }; // 收入方式
	private ArrayList<BillDetailSettlementItem> settleList = new ArrayList<BillDetailSettlementItem>();

	private boolean isGetMoney = true; // true为提现，false为分润
	/**
	 * Date bounds sent as starttime and endtime; empty until the receiver supplies a range.
	 */
	private String startDate = "";
	private String endDate = "";
	private SettlementReceiver receiver = null;
	/**
	 * Shared by all requests of this fragment; it is stopped and set to null in onDestroy.
	 */
	private RequestQueue requestQueue;
	/**
	 * Raised only when a page-1 load starts, so paging requests that continue the same load share
	 * its number. Example: page 1 and page 2 both carry 1; a refresh raises it to 2, so a late
	 * page-2 response still carrying 1 is dropped.
	 */
	private int requestGeneration = 0;

	// 创建布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			initView();
			postSettlementInfo();
		} else {
			// A View can have only one parent, so the cached layout is removed from its old
			// container before being handed back.
			ViewGroup view = (ViewGroup) layout.getParent();
			if (view != null) {
				view.removeView(layout);
			}
		}
		return layout;
	}

	// 初始化布局
	private void initView() {

		layout = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_settlement_balance, null);

		// The category starts at the first code; onClick is the only other place that sets it
		// here.
		type = typeList[0];

		pull_list = (PullToRefreshListView) layout
				.findViewById(R.id.pull_container);
		listSettlement = pull_list.getList();
		adapter = new BalanceDetailSettlementAdapter(getActivity(), settleList);
		listSettlement.setAdapter(adapter);

		pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
			@Override
			public void onChangeState(PullToRefreshListView pullToRefreshView,
					int state) {
				switch (state) {
				case 3: // 下拉刷新
					// Page 1 makes the response clear the list first, so the refresh replaces the
					// data.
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
				// True once the last item is on screen, or when every item fits on screen at once.
				boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount)
						|| visibleItemCount >= totalItemCount;
				if (loadMore && isFinish) {
					// Cleared before sending so repeated scroll events cannot queue the same page
					// twice.
					isFinish = false;
					postSettlementInfo();
				}
			}
		});

	}

	// 获取分润/充值信息
	private void postSettlementInfo() {
		// Only first-page loads show the dialog and start a new generation; load-more requests
		// reuse the current number.
		if (page == 1) {
			isShowDialog(true);
			requestGeneration++;
		}
		final int generation = requestGeneration;
		// A null queue, whether at first use or after onDestroy cleared it, is created here.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity());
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
					public void onResponse(BillDetailSettlementInfo bean) {
						// Responses from an earlier generation are ignored without touching the
						// dialog or the list.
						if (generation != requestGeneration) {
							return;
						}
						isShowDialog(false);
						// Clearing on page 1 makes refreshes and filter changes replace the list
						// instead of appending to it.
						if (page == 1) {
							pull_list.onRefreshComplete();
							settleList.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						// Only result code 10000 adds items; any other code leaves the list as it
						// is after the clear above.
						if (bean.getResult().getCode() == 10000) {
							ArrayList<BillDetailSettlementItem> temp = bean
									.getData().getList();
							// An empty page leaves page and isFinish unchanged, so scrolling stops
							// requesting more.
							if (temp != null && temp.size() > 0) {
								page++;
								settleList.addAll(temp);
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
						// Errors are filtered by generation too, so a stale failure cannot dismiss
						// the dialog of a newer load.
						if (generation != requestGeneration) {
							return;
						}
						isShowDialog(false);
						pull_list.onRefreshComplete();
					}
				}, map);

		requestQueue.add(request);
	}

	// 显示加载对话框
	private void isShowDialog(boolean isShow) {
		// The dialog is created on first use and reused; dismissal is skipped when it is absent or
		// not showing.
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
		case R.id.tv_getmoney:
			// Reloads only when the other category was active; tapping the active one does
			// nothing.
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
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		// Stopping the queue halts its dispatchers, and setting it to null makes a later
		// postSettlementInfo build a new one.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}

	// 创建广播，接收Activity搜索框的值，提交请求
	private void registReceiver() {
		// The receiver is created once and reused for the search_key action.
		if (receiver == null) {
			receiver = new SettlementReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("search_key");
		getActivity().registerReceiver(receiver, intentFilter);
	}

	public class SettlementReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose current extra is 1 are handled; a missing extra gives -1 and
			// is ignored.
			int position = intent.getIntExtra("current", -1);
			if (position == 1) {
				// Both dates replace the previous range, and the list reloads from page 1 under
				// the current category.
				startDate = intent.getStringExtra("start_date");
				endDate = intent.getStringExtra("end_date");
				page = 1;
				postSettlementInfo();
			}
		}
	}

}
