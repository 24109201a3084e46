/*
 * Shows a paged, pull-to-refresh list of settlement records for one of two categories chosen by
 * tabs, together with the total amount the server reports, fetched by POST through Volley.
 * initView builds the tabs, total field and list, and onCreateView starts the first load. Refresh,
 * end-of-list scrolling, tab clicks and the date broadcast all call postSettlementInfo. Its
 * response handler fills the total, appends items and advances paging, while a generation counter
 * raised for each page-1 load discards callbacks from superseded loads; one RequestQueue serves
 * every request and is stopped in onDestroy.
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
import com.br.bravotec.adapter.BillDetailSettlementAdapter;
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
 */
public class SettlementFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once and reused by later onCreateView calls, so list data and tab state survive
	 * view recreation.
	 */
	private View layout;
	private TextView tvGetMoney; // 充值
	private TextView tvFenrun; // 分润
	private TextView tvTotalMoney; // 总费用
	private DialogUtil loadDialogUtil;

	private PullToRefreshListView pull_list;
	private ListView listSettlement;
	private BillDetailSettlementAdapter adapter;

	/**
	 * Next page to request; it is reset to 1 for a fresh load and advances only after a non-empty
	 * page.
	 */
	private int page = 1;
	/**
	 * Set after a non-empty page and cleared when a scroll load is sent, so one load-more request
	 * runs at a time and an empty page ends paging.
	 */
	private boolean isFinish = false;
	/**
	 * Static, so the category code is shared by every instance of this class; it is sent as the
	 * type parameter.
	 */
	public static String type;
	private String[] typeList = { "1", "2" }; // 收入方式
	private ArrayList<BillDetailSettlementItem> settleList = new ArrayList<BillDetailSettlementItem>();

	/**
	 * Starts true to match the first tab being selected in initView; onClick flips it and reloads
	 * only on a real switch.
	 */
	private boolean isGetMoney = true; // true为充值，false为分润
	/**
	 * Date bounds sent as starttime and endtime; empty until the receiver supplies a range.
	 */
	private String startDate = "";
	private String endDate = "";
	private SettlementReceiver receiver = null;
	/**
	 * Created on first use and shared by all requests; onDestroy stops it.
	 */
	private RequestQueue requestQueue;
	/**
	 * Raised only when a page-1 load starts, so later pages of the same load share it. Example: a
	 * tab switch while page 3 loads raises it from 1 to 2, and the page-3 response carrying 1 is
	 * dropped.
	 */
	private int requestGeneration = 0;

	// 创建布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call builds the view and loads page 1; later calls return the cached layout.
		if (layout == null) {
			initView();
			postSettlementInfo();
		} else {
			// A View can have only one parent, so the cached layout is detached from its previous
			// container first.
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
				R.layout.fragment_settlement, null);
		tvGetMoney = (TextView) layout.findViewById(R.id.tv_getmoney);
		tvGetMoney.setOnClickListener(this);
		tvFenrun = (TextView) layout.findViewById(R.id.tv_fenrun);
		tvFenrun.setOnClickListener(this);

		// The first tab starts selected, in step with type and isGetMoney.
		tvGetMoney.setSelected(true);
		tvFenrun.setSelected(false);
		tvTotalMoney = (TextView) layout.findViewById(R.id.tv_total_money);

		type = typeList[0];

		pull_list = (PullToRefreshListView) layout
				.findViewById(R.id.pull_container);
		listSettlement = pull_list.getList();
		adapter = new BillDetailSettlementAdapter(getActivity(), settleList);
		listSettlement.setAdapter(adapter);

		pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
			@Override
			public void onChangeState(PullToRefreshListView pullToRefreshView,
					int state) {
				switch (state) {
				case 3: // 下拉刷新
					// Page 1 makes the response clear the list before adding results, so a refresh
					// replaces the data.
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
				// Example: 10 items loaded, items 4 to 9 visible: 4 + 6 >= 10 triggers a load; the
				// second test covers a list that fits on screen.
				boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount)
						|| visibleItemCount >= totalItemCount;
				if (loadMore && isFinish) {
					// Cleared before sending so scroll events during the load do not request the
					// same page again.
					isFinish = false;
					postSettlementInfo();
				}
			}
		});

	}

	// 获取收益详情
	private void postSettlementInfo() {
		// Only first-page loads show the dialog and start a new generation.
		if (page == 1) {
			isShowDialog(true);
			requestGeneration++;
		}
		final int generation = requestGeneration;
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
						// Responses from an earlier generation are ignored, leaving the dialog,
						// total and list alone.
						if (generation != requestGeneration) {
							return;
						}
						isShowDialog(false);
						if (page == 1) {
							// Clearing on page 1 makes refreshes, tab switches and new date ranges
							// replace the list instead of extending it.
							pull_list.onRefreshComplete();
							settleList.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						if (bean.getResult().getCode() == 10000) {
							// The total is rewritten on each successful response, whether for page
							// 1 or a later page.
							tvTotalMoney.setText("￥"
									+ bean.getData().getTotal_money());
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
			// The total is reset to zero before the reload so the previous category's amount is
			// not shown while the new one loads; a tap on the active tab does nothing.
			if (!isGetMoney) {
				tvTotalMoney.setText("￥0");
				page = 1;
				type = typeList[0];
				tvGetMoney.setSelected(true);
				tvFenrun.setSelected(false);
				postSettlementInfo();
			}
			isGetMoney = true;
			break;
		case R.id.tv_fenrun:
			// Mirror of the branch above: runs only when the first tab was active, then switches
			// type to the second code.
			if (isGetMoney) {
				tvTotalMoney.setText("￥0");
				page = 1;
				type = typeList[1];
				tvFenrun.setSelected(true);
				tvGetMoney.setSelected(false);
				postSettlementInfo();
			}
			isGetMoney = false;
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers so pending requests are no longer processed.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		// Unregisters only when registReceiver has created the receiver.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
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
