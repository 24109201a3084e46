/*
 * Shows paged search results of child accounts filtered by name, mobile and lfid, fetched with
 * Volley GsonRequest POSTs to one list URL. getData loads the current page under a progress
 * dialog, replaces the list and builds a new adapter. Scrolling to the bottom then calls
 * GetMoreData to append the next page. The isLoadingMore flag gates scroll-triggered loads. It is
 * cleared only after a non-empty page arrives, and p advances at the same moment. Tapping the
 * no-data or no-network panel calls getData again with the current p.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.MerchantLevelAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.ChildInfo;
import com.br.bravotec.entity.User_Chhild_Info;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索结果界面
 */

public class MerSearchResultActicivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Built only in getData after a non-empty first page; GetMoreData then calls
	 * notifyDataSetChanged on it.
	 */
	private MerchantLevelAdapter adapter;
	private ArrayList<User_Chhild_Info> list, add_list;
	private ListView listview;
	private ProgressDialog pbDialog;
	private LinearLayout layout_verify, layout_certification,
			layout_not_pass, layout_uncomplete, layout_all;
	private LinearLayout linear_load, linear_foot;
	private RelativeLayout rela_no_network, rela_no_data;
	/**
	 * Next page to request, starting at 1. Each non-empty page advances it, so after the first
	 * page arrives scrolling asks for page 2.
	 */
	private int p = 1;
	private String name = "", mobile = "";
	private String lfid = "", level;

	/**
	 * Starts true so scroll callbacks fired before the first page arrives cannot start GetMoreData
	 * while list and adapter are still null.
	 */
	private boolean isLoadingMore = true;

	private RequestQueue moreQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mer_search_result);
		pbDialog = new ProgressDialog(MerSearchResultActicivity.this);
		pbDialog.setMessage("加载中...");
		name = getIntent().getExtras().getString("name");
		mobile = getIntent().getExtras().getString("account");
		lfid = getIntent().getExtras().getString("lfid");
		level = getIntent().getExtras().getString("level");
		initView();
		getData();
		SetOnMyListener();
	}

	private void SetOnMyListener() {

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

			}
		});

		rela_no_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});

		rela_no_network.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
				// 滚动到底部时加载下一页
				if (!isLoadingMore) {
					// totalItemCount includes the footer view. With firstVisibleItem 5,
					// visibleItemCount 6 and totalItemCount 11, 5 + 6 >= 11 triggers a load. The
					// second clause covers a list that fits entirely on screen.
					if (firstVisibleItem + visibleItemCount >= totalItemCount
							|| visibleItemCount >= totalItemCount) {
						// Set before the request so the many onScroll calls during one fling start
						// only a single request.
						isLoadingMore = true;
						GetMoreData();
					}
				}
			}
		});
	}

	void GetMoreData() {
		linear_foot.setVisibility(View.VISIBLE);
		// One Volley request queue is built on the first call and reused for later pages.
		if (moreQueue == null) {
			moreQueue = Volley.newRequestQueue(MerSearchResultActicivity.this);
		}
		Map<String, String> map = GetMap
				.getMap(MerSearchResultActicivity.this);
		map.put("lfid", lfid);
		map.put("p", p + "");
		map.put("name", name + "");
		map.put("mobile", mobile + "");
		GsonRequest<ChildInfo> request = new GsonRequest<ChildInfo>(1,
				WebSite.CHILDINFOLIST_URL, ChildInfo.class,
				new Response.Listener<ChildInfo>() {

					@Override
					public void onResponse(ChildInfo response) {
						// Only result code 10000 is handled as data. Any other code just hides the
						// footer and leaves isLoadingMore true, so paging stops.
						if (response.getResult().getCode() == 10000) {
							add_list = response.getData().getList();
							add_list = response.getData().getList();
							// An empty page marks the end. isLoadingMore stays true so no further
							// requests are made, and the loaded results stay shown.
							if (add_list != null && add_list.size() > 0) {
								// list is non-null here because paging is enabled only after
								// getData stored a non-empty list.
								list.addAll(add_list);
								adapter.notifyDataSetChanged();
								p++;
								isLoadingMore = false;
							} else {
								linear_load.setVisibility(View.GONE);
								rela_no_data.setVisibility(View.GONE);
								rela_no_network.setVisibility(View.GONE);
								isLoadingMore = true;
							}
						}
						linear_foot.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The flag stays true after an error, so further scrolling does not retry;
						// only a fresh getData re-enables paging.
						linear_foot.setVisibility(View.GONE);
						isLoadingMore = true;
					}
				}, map);
		moreQueue.add(request);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Each call builds a new RequestQueue, unlike GetMoreData, which reuses moreQueue.
		pbDialog.show();
		RequestQueue queue = Volley
				.newRequestQueue(MerSearchResultActicivity.this);
		Map<String, String> map = GetMap
				.getMap(MerSearchResultActicivity.this);
		map.put("lfid", getIntent().getExtras().getString("lfid"));
		// p advances only on a non-empty page, so tapping the no-data panel after an empty first
		// page asks for page 1 again.
		map.put("p", p + "");
		map.put("name", name + "");
		map.put("mobile", mobile + "");
		GsonRequest<ChildInfo> request = new GsonRequest<ChildInfo>(1,
				WebSite.CHILDINFOLIST_URL, ChildInfo.class,
				new Response.Listener<ChildInfo>() {

					@Override
					public void onResponse(ChildInfo response) {
						pbDialog.dismiss();
						if (response.getResult().getCode() == 10000) {
							// Replaces the list reference, so later pages are appended to
							// whichever list the newest adapter holds.
							list = response.getData().getList();
							if (list != null && list.size() > 0) {
								adapter = new MerchantLevelAdapter(
										MerSearchResultActicivity.this, list,
										level);
								p++;
								// Enables scroll paging only once a non-empty first page is on
								// screen.
								isLoadingMore = false;
								listview.setAdapter(adapter);
								linear_load.setVisibility(View.GONE);
								rela_no_data.setVisibility(View.GONE);
								rela_no_network.setVisibility(View.GONE);
							} else {
								linear_load.setVisibility(View.GONE);
								rela_no_data.setVisibility(View.VISIBLE);
								rela_no_network.setVisibility(View.GONE);
								isLoadingMore = true;
							}
						} else {
							// isLoadingMore is left as it was, so a non-success code on the first
							// load keeps paging disabled.
							linear_load.setVisibility(View.GONE);
							rela_no_data.setVisibility(View.VISIBLE);
							rela_no_network.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A request error also shows the no-data panel, whose click handler reruns
						// getData.
						pbDialog.dismiss();
						linear_load.setVisibility(View.GONE);
						rela_no_data.setVisibility(View.VISIBLE);
						rela_no_network.setVisibility(View.GONE);
						isLoadingMore = true;
					}
				}, map);
		queue.add(request);
	}

	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("搜索结果");
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		// The footer is added in initView, before getData sets the adapter; older ListView
		// versions accept addFooterView only before setAdapter.
		View foot = LayoutInflater.from(this).inflate(R.layout.load_foot, null);
		TextView text_title_noData = (TextView) findViewById(R.id.text_no_data);
		text_title_noData.setText("查无结果");
		linear_foot = (LinearLayout) foot.findViewById(R.id.load_foot);
		listview = (ListView) findViewById(R.id.merchant_item_list);
		// The footer stays in the list and GetMoreData toggles linear_foot inside it to show
		// loading.
		listview.addFooterView(foot);
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
