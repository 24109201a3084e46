/*
 * Shows the user's bills as a paged list that is fetched by POST through Volley and parsed with
 * Gson, sending the page number as "p". onCreate builds the views, wires the listeners and loads
 * page 1. Pulling down resets `page` to 1 and calls getData, which replaces the list and adapter.
 * Scrolling to the end calls getMoreData, which appends rows to the same list. Both loaders share
 * `page`, `finish` and `hasData`. The request queue is created on first use and stopped in
 * onDestroy.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.BillAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BillInfo;
import com.br.bravotec.entity.BillListInfo;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class BillActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView pull_list;
	private ListView list;
	private ArrayList<BillListInfo> bill_lists;
	private BillAdapter adapter;
	/**
	 * Number of the next page to request; both loaders send it as "p" and raise it only after a
	 * non-empty page, so an empty, failed or non-10000 response asks for the same page next time
	 * (e.g. after the first load `page` is 2, and a load-more that returns rows makes it 3).
	 */
	private int page = 1;
	/**
	 * Gate for load-more: set true after a page arrives or a load-more fails, and cleared before
	 * the next request, so one scroll burst sends at most one request.
	 */
	private boolean finish = false;

	private LinearLayout linear_load;
	private RelativeLayout rela_no_network;
	private RelativeLayout rela_no_data;
	private TextView text_no_data;
	private ImageView head_img_right;
	private TextView text_right;
	/**
	 * Set once any page has been shown; from then on an empty load-more page or a non-10000 code
	 * from either loader keeps the current list on screen instead of switching to the no-data
	 * panel.
	 */
	private boolean hasData = false;
	private RequestQueue requestQueue;

	/**
	 * Builds one queue per activity on the first request and reuses it for every later getData and
	 * getMoreData call.
	 */
	private RequestQueue getQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	@Override
	protected void onDestroy() {
		// The queue exists only if a request was ever made, so a null here just means there is
		// nothing to stop.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pull_listview_new);

		initView();
		setOnListener();
		getData();
	}

	/**
	 * Looks up and styles the views; it must run before setOnListener, which attaches listeners to
	 * `pull_list` and `list`.
	 */
	void initView() {

		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("账单");

		head_img_right = (ImageView) findViewById(R.id.head_img_right);
		head_img_right.setVisibility(View.VISIBLE);
		head_img_right.setOnClickListener(this);
		head_img_right.setBackgroundResource(R.drawable.search_new_icon);

		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);

		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
		// The adapter and the scroll listener go on this inner ListView, while refresh state comes
		// from the surrounding container.
		list = pull_list.getList();

		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		rela_no_data.setOnClickListener(this);

		text_no_data = (TextView) findViewById(R.id.text_no_data);
		text_no_data.setText("暂无记录");
		
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		
		RelativeLayout head_top_bg =(RelativeLayout)findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		
	}

	private void setOnListener() {

		pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
			@Override
			public void onChangeState(PullToRefreshListView container, int state) {
				switch (state) {
				// pulled down to refresh: reload from the first page
				case 3:
					page = 1;
					getData();
					break;
				}
			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last visible row reaches the end of the adapter, or when every row
				// already fits on screen; e.g. first 10, visible 5, total 15 gives 15 >= 15. The
				// very first callback with 0 rows also passes, but `finish` is still false then,
				// so no request goes out.
				if (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount) {
					if (finish) {
						finish = false;
						getMoreData();
					}
				}
			}
		});
	}

	/**
	 * Requests page `page` and on rows replaces the whole list with a new adapter; it runs at
	 * startup with page 1 and after a pull-down has reset `page` to 1.
	 */
	private void getData() {
		RequestQueue queue = getQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("p", "" + page);

		GsonRequest<BillInfo> request = new GsonRequest<BillInfo>(Request.Method.POST, WebSite.Bill_URL,
				BillInfo.class, new Response.Listener<BillInfo>() {
					@Override
					public void onResponse(BillInfo info) {

						// The refresh indicator is ended on every response, whatever its code.
						pull_list.onRefreshComplete();
						// Only code 10000 fills the list; for any other code the no-data panel
						// appears only if nothing has been shown yet.
						if (info.getResult().getCode() == 10000) {
							bill_lists = info.getData().getList();

							if (bill_lists != null && bill_lists.size() > 0) {
								// getMoreData later appends into this same `bill_lists` and
								// notifies this adapter, so both must be set here before any
								// load-more can run.
								adapter = new BillAdapter(BillActivity.this, bill_lists);
								list.setAdapter(adapter);
								page++;

								// A non-empty page or a failed load-more reopens load-more; an empty
								// page leaves it closed.
								finish = true;
								hasData = true;
								pull_list.setVisibility(View.VISIBLE);
								rela_no_data.setVisibility(View.GONE);
							} else {
								rela_no_data.setVisibility(View.VISIBLE);
								pull_list.setVisibility(View.GONE);
							}
						} else if (!hasData) {
							rela_no_data.setVisibility(View.VISIBLE);
							pull_list.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the list and `page` stay unchanged, so the next
						// pull-down asks for page 1 again.
						pull_list.onRefreshComplete();
						Toast.makeText(BillActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				}, map);
		queue.add(request);
	}

	/**
	 * Requests page `page` and appends its rows to `bill_lists`. It only runs after `finish` has
	 * turned true, which first happens in getData after a non-empty page, so `bill_lists` and
	 * `adapter` are set by then.
	 */
	private void getMoreData() {
		RequestQueue queue = getQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("p", "" + page);

		GsonRequest<BillInfo> request = new GsonRequest<BillInfo>(Request.Method.POST, WebSite.Bill_URL,
				BillInfo.class, new Response.Listener<BillInfo>() {
					@Override
					public void onResponse(BillInfo info) {

						if (info.getResult().getCode() == 10000) {
							// An empty page leaves `finish` false, so reaching the end stops
							// sending requests until a pull-down refresh returns a non-empty page.
							if (info.getData().getList() != null && info.getData().getList().size() > 0) {
								bill_lists.addAll(info.getData().getList());
								adapter.notifyDataSetChanged();

								page++;
								finish = true;
								hasData = true;
								pull_list.setVisibility(View.VISIBLE);
								rela_no_data.setVisibility(View.GONE);
							} else if (!hasData) {
								rela_no_data.setVisibility(View.VISIBLE);
								pull_list.setVisibility(View.GONE);
							}
						} else if (!hasData) {
							rela_no_data.setVisibility(View.VISIBLE);
							pull_list.setVisibility(View.GONE);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Reopens the gate after a failure, so the next scroll to the end retries
						// the same page number.
						finish = true;
						Toast.makeText(BillActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				}, map);
		queue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Opens the search form with "current" 3, which BillDetailSearchActivityNew treats as a
		// bill query by date range.
		case R.id.head_img_right:
			Intent intent2 = new Intent();
			intent2.setClass(this, BillDetailSearchActivityNew.class);
			intent2.putExtra("current", 3);
			startActivity(intent2);

			break;

		case R.id.head_text_right:
			Intent intent1 = new Intent();
			intent1.setClass(this, BillDetailTabNewActivity.class);
			startActivity(intent1);
			
			break;

		}
	}
}
