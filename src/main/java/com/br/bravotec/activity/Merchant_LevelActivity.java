/*
 * Shows a paged list of child records for the "lfid" taken from the intent extras, filtered by one
 * of five status tabs. getData posts page p with the selected status and replaces the list and
 * adapter, and GetMoreData posts the next page and appends to that list. The two methods share p,
 * typeNum, list, adapter and isLoadingMore. p advances after each non-empty page, and
 * isLoadingMore keeps the scroll listener from starting another page request until the previous
 * reply arrives. A tab click resets p to 1 before reloading, and every request goes through one
 * Volley queue that is created when first needed and stopped in onDestroy.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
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

public class Merchant_LevelActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_title;
	private String titleName;
	private ListView listview;
	private ProgressDialog pbDialog;
	/**
	 * 1-based number of the next page to request, sent as "p". After the first page of a status
	 * loads it is 2, so the first scroll load asks for page 2.
	 */
	private int p = 1;
	private TextView tv_mer_num, tv_all, tv_certification, tv_verify,
			tv_uncomplete, tv_not_pass, tv_all_line, tv_certification_line,
			tv_verify_line, tv_uncomplete_line, tv_not_pass_line;
	private LinearLayout linear_load, layout_all, layout_certification,
			layout_verify, layout_uncomplete, layout_not_pass;

	private RelativeLayout rela_no_network, rela_no_data;
	private ArrayList<User_Chhild_Info> list, add_list;
	private MerchantLevelAdapter adapter;
	private String lfid, level;
	private LinearLayout linear_foot;
	/**
	 * Starts true so scrolling requests nothing until getData has loaded a non-empty first page.
	 * It is set true again while a page request runs, after an error and after an empty page, and
	 * false only after a non-empty page.
	 */
	private boolean isLoadingMore = true;
	private ImageView head_img_right;
	private RequestQueue queue;

	// status values sent to the server, one per tab
	private String []type={"88","1","0","2","3"};
	/**
	 * Status of the selected tab. Each tab branch in onClick sets it to an element of type, so it
	 * matches the status sent in the last request.
	 */
	private String typeNum = "88";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_level);
		pbDialog = new ProgressDialog(Merchant_LevelActivity.this);
		pbDialog.setMessage("加载中...");
		initView();
		SetOnMyListener();
		typeNum = type[0];
		getData(typeNum);
	}

	@Override
	protected void onDestroy() {
		// The queue may still be null here because getRequestQueue creates it only on first use.
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Creates the queue on the first call and returns that same instance afterwards, so getData
	 * and GetMoreData share it.
	 */
	private RequestQueue getRequestQueue() {
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		return queue;
	}

	void initView() {
		text_title = (TextView) this.findViewById(R.id.head_text_title);
		// getExtras() is dereferenced directly, so the activity must be started with extras
		// carrying "title", "level" and "lfid".
		titleName = getIntent().getExtras().getString("title");
		level = getIntent().getExtras().getString("level");
		text_title.setText(titleName);
		listview = (ListView) this.findViewById(R.id.merchant_item_list);
		

		// 搜索
		head_img_right = (ImageView) findViewById(R.id.head_img_right);
		head_img_right.setVisibility(View.VISIBLE);
		head_img_right.setOnClickListener(this);
		head_img_right.setBackgroundResource(R.drawable.search_new_icon);

		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		// The footer is inflated with no parent and added to the list. Its load_foot layout is
		// shown while a more-page request is running.
		View v = LayoutInflater.from(this).inflate(R.layout.load_foot, null);
		// Looked up in the activity's own layout, not in the footer view.
		TextView text_no_data = (TextView) this
				.findViewById(R.id.text_no_data);
		text_no_data.setText("暂无数据");

		linear_foot = (LinearLayout) v.findViewById(R.id.load_foot);
		listview.addFooterView(v);

		tv_mer_num = (TextView) findViewById(R.id.tv_mer_num);

		text_title.setTextColor(getResources().getColor(
				R.color.text_black_color));

		findViewById(R.id.head_img_left).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));

		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all_line = (TextView) findViewById(R.id.tv_all_line);

		tv_certification = (TextView) findViewById(R.id.tv_certification);
		tv_certification_line = (TextView) findViewById(R.id.tv_certification_line);

		tv_verify = (TextView) findViewById(R.id.tv_verify);
		tv_verify_line = (TextView) findViewById(R.id.tv_verify_line);

		tv_uncomplete = (TextView) findViewById(R.id.tv_uncomplete);
		tv_uncomplete_line = (TextView) findViewById(R.id.tv_uncomplete_line);

		tv_not_pass = (TextView) findViewById(R.id.tv_not_pass);
		tv_not_pass_line = (TextView) findViewById(R.id.tv_not_pass_line);

		layout_all = (LinearLayout) findViewById(R.id.layout_all);
		layout_certification = (LinearLayout) findViewById(R.id.layout_certification);
		layout_verify = (LinearLayout) findViewById(R.id.layout_verify);
		layout_uncomplete = (LinearLayout) findViewById(R.id.layout_uncomplete);
		layout_not_pass = (LinearLayout) findViewById(R.id.layout_not_pass);

		layout_all.setOnClickListener(this);
		layout_certification.setOnClickListener(this);
		layout_verify.setOnClickListener(this);
		layout_uncomplete.setOnClickListener(this);
		layout_not_pass.setOnClickListener(this);

	}

	void SetOnMyListener() {
		findViewById(R.id.head_img_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		rela_no_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry reloads the first page of the current status.
				p = 1;
				getData(typeNum);
			}
		});

		rela_no_network.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData(typeNum);

			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (!isLoadingMore) {

					// Fires when the last visible row reaches the end. For example, first 5 plus
					// visible 5 is at least a total of 10. totalItemCount includes the footer row.
					// The second test also fires when every row fits on screen.
					if (((firstVisibleItem + visibleItemCount) >= totalItemCount)
							|| (visibleItemCount >= totalItemCount)) {
						// Set before the request starts, so the onScroll calls that keep arriving
						// during the request do not send duplicates.
						isLoadingMore = true;
						GetMoreData(typeNum);
					}
				}

			}

		});

	}

	/**
	 * Loads the first page for a status and replaces the list and adapter. One RequestQueue is
	 * shared by all calls.
	 */
	void getData(String type) {
		pbDialog.show();
		RequestQueue requestQueue = getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		// Kept in a field so the search action can pass the same lfid on.
		lfid = getIntent().getExtras().getString("lfid");
		map.put("lfid", lfid);
		map.put("p", p + "");
		map.put("status", type+"");

		GsonRequest<ChildInfo> loginRequest = new GsonRequest<ChildInfo>(
				Method.POST, WebSite.CHILDINFOLIST_URL, ChildInfo.class,
				new Response.Listener<ChildInfo>() {

					@Override
					public void onResponse(ChildInfo arg0) {
						pbDialog.dismiss();
						// The old rows are cleared before the result is checked, so a failed or
						// empty reply never leaves the previous status's rows on screen.
						if (list != null) {
							list.clear();
							if (adapter != null)
								adapter.notifyDataSetChanged();
						}
						// A code of 10000 is the only case treated as success, and getResult() is
						// dereferenced without a null check.
						if (arg0.getResult().getCode() == 10000) {
							list = arg0.getData().getList();
							String count = arg0.getData().getCount();
							// The total comes from the server's count field, not from the size of
							// this page.
							tv_mer_num.setText(count + "个");

							if (list != null && list.size() > 0) {
								adapter = new MerchantLevelAdapter(
										Merchant_LevelActivity.this, list,
										level);
								// p advances only when the page has rows. For example, page 1 with
								// data moves p to 2, and isLoadingMore turns false to enable
								// scroll paging.
								p++;
								isLoadingMore = false;
								listview.setAdapter(adapter);
								// A new adapter is set for each first page, and the selection
								// jumps to the top after a tab switch.
								listview.setSelection(0);
								linear_load.setVisibility(View.GONE);
								rela_no_data.setVisibility(View.GONE);
								rela_no_network.setVisibility(View.GONE);

							} else {
								linear_load.setVisibility(View.GONE);
								rela_no_data.setVisibility(View.VISIBLE);
								rela_no_network.setVisibility(View.GONE);
								// An empty status keeps scroll paging off.
								isLoadingMore = true;
							}
						} else {
							// A non-success code shows a count of 0 and the no-data panel, whose
							// click reloads page 1 of the current status.
							tv_mer_num.setText("0个");
							linear_load.setVisibility(View.GONE);
							rela_no_data.setVisibility(View.VISIBLE);
							rela_no_network.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						pbDialog.dismiss();
						if (list != null) {
							list.clear();
							if (adapter != null)
								adapter.notifyDataSetChanged();
						}
						// An error also shows the no-data panel rather than the no-network one.
						linear_load.setVisibility(View.GONE);
						rela_no_data.setVisibility(View.VISIBLE);
						rela_no_network.setVisibility(View.GONE);
						isLoadingMore = true;
					}
				}, map);

		requestQueue.add(loginRequest);
	}

	/**
	 * Requests page p with the same lfid and status. It relies on list and adapter from getData,
	 * and it is reached only from the scroll listener after getData has set isLoadingMore to
	 * false.
	 */
	void GetMoreData(String type) {
		linear_foot.setVisibility(View.VISIBLE);
		RequestQueue requestQueue = getRequestQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("lfid", getIntent().getExtras().getString("lfid"));
		map.put("p", p + "");
		map.put("status", type+"");

		GsonRequest<ChildInfo> loginRequest = new GsonRequest<ChildInfo>(
				Method.POST, WebSite.CHILDINFOLIST_URL, ChildInfo.class,
				new Response.Listener<ChildInfo>() {

					@Override
					public void onResponse(ChildInfo arg0) {
						if (arg0.getResult().getCode() == 10000) {
							add_list = arg0.getData().getList();
							add_list = arg0.getData().getList();
							// An empty page leaves isLoadingMore true, so further scrolling
							// requests nothing for this status.
							if (add_list != null && add_list.size() > 0) {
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

						// The footer is hidden for every code. With a non-success code
						// isLoadingMore stays true, so paging stops.
						linear_foot.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						linear_foot.setVisibility(View.GONE);
						// Paging stays off after an error until a tab switch or retry reloads the
						// first page.
						isLoadingMore = true;
					}
				}, map);

		requestQueue.add(loginRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_all:
			resetColor(0);
			// != compares string references. typeNum only ever holds an element of type or the
			// literal "88", which is the same interned string as type[0], so clicking the active
			// tab sends no request.
			if(typeNum!=type[0]){
			typeNum = type[0];
			// The page resets to 1 so getData loads the first page of the newly selected status.
			p=1;
			getData(typeNum);
			}
			break;

		case R.id.layout_certification:
			if(typeNum!=type[1]){
			typeNum = type[1];
			p=1;
			resetColor(1);
			getData(typeNum);
			}
			break;

		case R.id.layout_verify:
			if(typeNum!=type[2]){
			typeNum = type[2];
			p=1;

			resetColor(2);
			getData(typeNum);
			}
			break;

		case R.id.layout_uncomplete:
			if(typeNum!=type[3]){
		    p=1;

			typeNum = type[3];
			resetColor(3);
			getData(typeNum);
			}
			break;

		case R.id.layout_not_pass:
			if(typeNum!=type[4]){
		    p=1;
			typeNum = type[4];
			resetColor(4);
			getData(typeNum);
			}
			break;


		case R.id.head_img_right:
			// Opens the search screen with the lfid and level this list was loaded with.
			Intent intent = new Intent(this, MerSearchActicivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("lfid", lfid);
			bundle.putString("level", level);
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		}

	}

	/**
	 * Greys all five labels and hides all five underlines, then highlights only the one at pos. A
	 * pos outside 0 to 4 leaves every tab grey.
	 */
	private void resetColor(int pos) {
		tv_all.setTextColor(this.getResources().getColor(R.color.text_gray_color));
		tv_certification.setTextColor(this.getResources().getColor(R.color.text_gray_color));
		tv_verify.setTextColor(this.getResources().getColor(R.color.text_gray_color));
		tv_uncomplete.setTextColor(this.getResources().getColor(R.color.text_gray_color));
		tv_not_pass.setTextColor(this.getResources().getColor(R.color.text_gray_color));
		tv_all_line.setVisibility(View.INVISIBLE);
		tv_certification_line.setVisibility(View.INVISIBLE);
		tv_verify_line.setVisibility(View.INVISIBLE);
		tv_uncomplete_line.setVisibility(View.INVISIBLE);
		tv_not_pass_line.setVisibility(View.INVISIBLE);
		switch (pos) {
		case 0:
			tv_all.setTextColor(this.getResources().getColor(R.color.bill_bule));
			tv_all_line.setVisibility(View.VISIBLE);
			break;
		case 1:
			tv_certification.setTextColor(this.getResources().getColor(R.color.bill_bule));
			tv_certification_line.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_verify.setTextColor(this.getResources().getColor(R.color.bill_bule));
			tv_verify_line.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_uncomplete.setTextColor(this.getResources().getColor(R.color.bill_bule));
			tv_uncomplete_line.setVisibility(View.VISIBLE);
			break;
		case 4:
			tv_not_pass.setTextColor(this.getResources().getColor(R.color.bill_bule));
			tv_not_pass_line.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}
}
