/*
 * Shows one of four paged result lists: collections, settlements, profit shares or bills. The
 * "current" extra picks which one, and the caller's date range and, for profit shares, a phone
 * search term are sent with it. Each category has its own item list, adapter and post method, and
 * all of them share page, isFinish and one lazily created request queue. A post method sends the
 * current page. Its response clears the list when page is 1, then appends a non-empty page,
 * advances page and sets isFinish. On reaching the bottom, the scroll listener fetches the next
 * page only while isFinish is true, so an empty page, an error or a failure code stops further
 * loading.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.BillAdapter;
import com.br.bravotec.adapter.BillDetailGetMoneyAdapter;
import com.br.bravotec.adapter.BillDetailProfitAdapter;
import com.br.bravotec.adapter.BillDetailSettlementAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BillDetailGatherInfo;
import com.br.bravotec.entity.BillDetailGatherItem;
import com.br.bravotec.entity.BillDetailProfitInfo;
import com.br.bravotec.entity.BillDetailProfitItem;
import com.br.bravotec.entity.BillDetailSettlementInfo;
import com.br.bravotec.entity.BillDetailSettlementItem;
import com.br.bravotec.entity.BillInfo;
import com.br.bravotec.entity.BillListInfo;
import com.br.bravotec.fragment.ProfitFragment;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

/*
 * 搜索结果页面
 */
public class SearchResultActivity extends Activity implements View.OnClickListener {

	private BillAdapter billAdapter;
	private DialogUtil loadDialogUtil;
	/**
	 * Created on first use by getRequestQueue and stopped and released in onDestroy.
	 */
	private RequestQueue requestQueue;
	private TextView tvTotalMoney;
	/**
	 * Next page to request, starting at 1; each post method advances it only after a non-empty
	 * page arrives.
	 */
	private int page = 1; // 分页
	private int position; // 当前选中的类别
	/**
	 * 收款
	 */
	int GATHERING = 0;
	/**
	 * 分润
	 */
	int PROFIT = 2;

	/**
	 * 结算
	 */
	int SETTLEMENT = 1;
	/** 搜索结果集合 */
	private ArrayList<BillDetailGatherItem> billList = new ArrayList<BillDetailGatherItem>();
	// 结算 list
	private ArrayList<BillDetailSettlementItem> settleList = new ArrayList<BillDetailSettlementItem>();
	// 分润 list
	private ArrayList<BillDetailProfitItem> profitList = new ArrayList<BillDetailProfitItem>();
	/** 搜索 */
	int SEARCHBILL = 3;
	/** 账单数据的集合 */
	private ArrayList<BillListInfo> bill_lists = new ArrayList<BillListInfo>();
	private BillDetailGetMoneyAdapter adapterGetMoney;
	private BillDetailSettlementAdapter adapterSettle;
	private BillDetailProfitAdapter adapterProfit;
	private TextView tv_total;
	private String total_money = "";
	private String startDate = "";
	private String endDate = "";
	private String phone = "";
	
	/**
	 * Starts false, so no scroll load happens before the first page arrives; set true only by a
	 * successful non-empty response and reset just before a scroll-triggered request.
	 */
	private boolean isFinish = false; // 用来判断是否可以再次下拉加载更多

	/**
	 * Sent as the settlement type; -1 when the caller gave no type_pos.
	 */
	private int type_pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		findViewById(R.id.img_left).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		initInfo();
	}

	/**
	 * Builds the queue once on the application context; all four post methods reuse it.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	@Override
	protected void onDestroy() {
		// The queue may never have been created, for example when no category matched.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();
	}

	private void initInfo() {
		tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
		tv_total = (TextView) findViewById(R.id.tv_total);
		findViewById(R.id.img_left).setOnClickListener(this);
		TextView tvCenter = (TextView) findViewById(R.id.head_text_middle);
		tvCenter.setTextColor(getResources().getColor(R.color.text_black_color));
		tvCenter.setVisibility(View.VISIBLE);
		tvCenter.setText("搜索结果");

		Intent intent = getIntent();
		// -1 or any value other than 0 to 3 matches no branch below: no adapter is set, no request
		// is sent, and the scroll listener never loads because isFinish stays false.
		final int current = intent.getIntExtra("current", -1);
		type_pos = intent.getIntExtra("type_pos", -1);
		position = current;

		ListView list_result = (ListView) findViewById(R.id.list_result);
		page = 1;

		if (current == GATHERING) {
			startDate = intent.getStringExtra("start_date");
			endDate = intent.getStringExtra("end_date");
			adapterGetMoney = new BillDetailGetMoneyAdapter(this, billList);
			list_result.setAdapter(adapterGetMoney);
			postGetGatherInfo();
		} else if (current == SETTLEMENT) {
			startDate = intent.getStringExtra("start_date");
			endDate = intent.getStringExtra("end_date");
			adapterSettle = new BillDetailSettlementAdapter(this, settleList);
			list_result.setAdapter(adapterSettle);
			// 结算
			postSettlementInfo();
		} else if (current == PROFIT) {
			// Profit results hide the bottom bar that holds the total; postProfitInfo never writes
			// a total.
			findViewById(R.id.ll_buttom).setVisibility(View.GONE);
			phone = intent.getStringExtra("phone");
			startDate = intent.getStringExtra("start_date");
			endDate = intent.getStringExtra("end_date");
			adapterProfit = new BillDetailProfitAdapter(this, profitList);
			list_result.setAdapter(adapterProfit);
			// 查询 分润数据
			postProfitInfo();
		} else if (current == SEARCHBILL) {
			startDate = intent.getStringExtra("start_date");
			endDate = intent.getStringExtra("end_date");
			billAdapter = new BillAdapter(this, bill_lists);
			list_result.setAdapter(billAdapter);
			// 搜索账单
			postBillInfo();
		} 
		list_result
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						
						// 滑动到最底部,加载下一页数据
						if (visibleItemCount + firstVisibleItem >= totalItemCount
								|| visibleItemCount >= totalItemCount) {
							if (isFinish) {
								// Cleared before posting because onScroll keeps firing while the
								// list sits at the bottom; without this each event would request
								// the same page again.
								isFinish = false;
								if (current == GATHERING) {
									postGetGatherInfo();
								} else if (current == SETTLEMENT) {
									// 结算
									postSettlementInfo();
								} else if (current == PROFIT) {
									// 查询 分润数据
									postProfitInfo();
								} else if (current == SEARCHBILL) {
									// 搜索账单
									postBillInfo();
								} 
							}
						}
					}
				});
	}

	/**
	 * 获取交易明细详情收款
	 */
	private void postGetGatherInfo() {
		// Only the first page shows the blocking dialog; later pages load quietly under the list.
		if (page == 1) {
			isShowDialog(true);
		}
		RequestQueue volley = getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		// Page and dates go as strings; a missing date extra is null and becomes the text "null"
		// through the + "" conversion.
		map.put("p", page + "");
		map.put("starttime", startDate + "");
		map.put("endtime", endDate + "");
		GsonRequest<BillDetailGatherInfo> gsonRequest = new GsonRequest<BillDetailGatherInfo>(
				Request.Method.POST, WebSite.BILL_DETAIL_GATHERING,
				BillDetailGatherInfo.class,
				new Response.Listener<BillDetailGatherInfo>() {

					@Override
					public void onResponse(BillDetailGatherInfo info) {
						isShowDialog(false);
						// The list is cleared before the result code is checked, so a failed first
						// page leaves the list empty.
						if(page == 1){
							billList.clear();
						}
						if (info.getResult().getCode() == 10000) {
							// The total is replaced from every page's response and shown after a ￥
							// sign.
							tvTotalMoney.setText("￥"
									+ info.getData().getTotal_money());
							ArrayList<BillDetailGatherItem> list = info
									.getData().getList();
							// An empty or missing page leaves page and isFinish unchanged, which
							// ends scroll loading for this category.
							if (list != null && list.size() > 0) {
								page++;
								billList.addAll(list);
								isFinish = true;
							}
							if (adapterGetMoney != null) {
								adapterGetMoney.notifyDataSetChanged();
							}
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						isShowDialog(false);
					}
				}, map);
		volley.add(gsonRequest);
	}
	
	/**
	 * 查询账单
	 */
	private void postBillInfo() {
		if(page == 1){
			isShowDialog(true);
		}
		RequestQueue volley = getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("p", page+ "");
		map.put("starttime", startDate+"");
		map.put("endtime", endDate+"");
		// Bill search shows no total, so both total views are hidden before the request.
		tvTotalMoney.setVisibility(View.GONE);
		tv_total.setVisibility(View.GONE);
		GsonRequest<BillInfo> gsonRequest = new GsonRequest<BillInfo>(Request.Method.POST, WebSite.Bill_URL, BillInfo.class, new Response.Listener<BillInfo>() {

			@Override
			public void onResponse(BillInfo info) {
				isShowDialog(false);
				if (page == 1) {
					bill_lists.clear();
				}
				if (info.getResult().getCode() == 10000) {
					// Same paging rule as the other categories: only a non-empty page advances
					// page and re-enables scroll loading.
					if (info.getData().getList() != null && info.getData().getList().size() > 0) {
						page = page + 1;
						bill_lists.addAll(info.getData().getList());
						isFinish = true;
					}
					if (billAdapter != null) {
						billAdapter.notifyDataSetChanged();
					}
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				isShowDialog(false);
			}
		}, map);
		volley.add(gsonRequest);
		
	}

	/**
	 * 结算数据请求
	 */
	private void postSettlementInfo() {
		if(page == 1){
			isShowDialog(true);
		}
		RequestQueue volley = getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("p", page + "");
		// Settlement requests also carry the type taken from the type_pos extra.
		map.put("type", type_pos + "");
		map.put("starttime", startDate + "");
		map.put("endtime", endDate + "");
		GsonRequest<BillDetailSettlementInfo> gsonRequest = new GsonRequest<BillDetailSettlementInfo>(
				Request.Method.POST, WebSite.BILL_DETAIL_SETTLEMENT,
				BillDetailSettlementInfo.class,
				new Response.Listener<BillDetailSettlementInfo>() {

					@Override
					public void onResponse(BillDetailSettlementInfo info) {
						isShowDialog(false);
						if (page == 1) {
							settleList.clear();
						}
						if (info.getResult().getCode() == 10000) {
							tvTotalMoney.setText("￥"
									+ info.getData().getTotal_money());
							ArrayList<BillDetailSettlementItem> list = info
									.getData().getList();
							if (list != null && list.size() > 0) {
								page++;
								settleList.addAll(list);
								isFinish = true;
							}
							if (adapterSettle != null) {
								adapterSettle.notifyDataSetChanged();
							}
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						isShowDialog(false);
					}
				}, map);
		volley.add(gsonRequest);
	}
	/**
	 * 查询分润
	 */
	private void postProfitInfo() {
		if (page == 1) {
			isShowDialog(true);
		}
		RequestQueue volley = getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("p", page + "");
		// 分润类型取自 ProfitFragment
		map.put("type", ProfitFragment.type + "");
		// Only profit requests send the phone search term.
		map.put("search", phone + "");
		map.put("starttime", startDate + "");
		map.put("endtime", endDate + "");
		GsonRequest<BillDetailProfitInfo> profitRequest = new GsonRequest<BillDetailProfitInfo>(
				Request.Method.POST, WebSite.BILL_DETAIL_PROFIT,
				BillDetailProfitInfo.class,
				new Response.Listener<BillDetailProfitInfo>() {

					@Override
					public void onResponse(BillDetailProfitInfo info) {
						isShowDialog(false);
						if (page == 1) {
							profitList.clear();
						}
						if (info.getResult().getCode() == 10000) {
							ArrayList<BillDetailProfitItem> list = info
									.getData().getList();
							if (list != null && list.size() > 0) {
								page++;
								profitList.addAll(list);
								isFinish = true;
							}
							if (adapterProfit != null) {
								adapterProfit.notifyDataSetChanged();
							}
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						isShowDialog(false);
					}
				}, map);
		volley.add(profitRequest);
	}


	/**
	 * Creates the dialog once, on first show. Hiding does nothing when the dialog was never
	 * created or is no longer showing, so every response and error handler can call it without
	 * checks.
	 */
	private void isShowDialog(boolean isShow) {
		if (isShow) {
			if (loadDialogUtil == null) {
				loadDialogUtil = new DialogUtil(this);
			}
			loadDialogUtil.show();
		} else {
			if (loadDialogUtil != null) {
				if (loadDialogUtil.isShow()) {
					loadDialogUtil.dismiss();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow just closes the screen.
		case R.id.img_left:
			finish();
			break;
		}
	}
}
