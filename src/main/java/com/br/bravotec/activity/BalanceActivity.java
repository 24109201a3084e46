/*
 * Shows the user's withdrawable balance, a running total and a paged list of balance records, and
 * opens the withdrawal flow from here. getData posts the account request, and on success it starts
 * setData and keeps the pay types, the total and the split amount. setData posts one page of the
 * record list, and its response reaches mHandler as message 1001. That handler animates the two
 * counters once, fills the list and manages the empty view. The page counter, the isFinish gate
 * and the date range are shared by pull-to-refresh, scroll-to-end, the no-data tap and the search
 * broadcast.
 */
package com.br.bravotec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.BalanceAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Account_Info;
import com.br.bravotec.entity.BillDetailGatherInfo;
import com.br.bravotec.entity.BillDetailGatherItem;
import com.br.bravotec.entity.User_account_paytypeInfo;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.CountView;
import com.br.bravotec.view.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout layout_view_log;
	private RelativeLayout rela_no_network, rela_no_data;
	private TextView text_no_data;
	private SPConfig spConfig;
	private PullToRefreshListView pull_list;
	private ListView mListView;
	private BalanceAdapter adapter;
	/**
	 * Next page to request, starting at 1; it goes up only when a page returns records, and
	 * refresh paths set it back to 1 so the list is cleared.
	 */
	private int page = 1;
	private BillDetailGatherInfo detailGatherInfo;
	private ArrayList<BillDetailGatherItem> balanceList = new ArrayList<BillDetailGatherItem>();
	private GatheringReceiver receiver = null ;

	/**
	 * Load-more gate: set true when a page returns records and false while the next page is in
	 * flight, so reaching the end of the list triggers at most one request, and none after an
	 * empty page.
	 */
	private boolean isFinish = false;
	/**
	 * The two header counters animate on the first successful list response after the totals load,
	 * not on every page.
	 */
	private boolean isFirst = true;
	/**
	 * Once any page has shown records, a later empty or failed page leaves the list visible
	 * instead of switching to the no-data view.
	 */
	private boolean hasData = false;

	private String money_total;

	public static String type = "88";
	private String split_usable;
	private TextView tv_balance_title;
	private float moneyStr;
	private TextView balance_share_get_money;
	private CountView balance_num, balance_add_total;

	private ArrayList<User_account_paytypeInfo> paytype ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		TextView head_text = (TextView) findViewById(R.id.head_text_middle);
		head_text.setText("余额");
		spConfig = SPConfig.getInstance(this);
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData();
		initView();
		onlistener();
	}

	/**
	 * Loads account totals; on code 10000 it also starts the first list page and derives the
	 * withdrawable balance from the pay types, while any other code only prompts to log in again
	 * when the message contains the session-expired text.
	 */
	private void getData() {
		RequestQueue queue = getQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("lfid", spConfig.getUserInfo().getProfile().getLevel().getId());
		GsonRequest<Account_Info> request = new GsonRequest<Account_Info>(Request.Method.POST, WebSite.AccountUrl, Account_Info.class,
				new Response.Listener<Account_Info>() {
					@Override
					public void onResponse(Account_Info arg0) {
						if (arg0.getResult().getCode() == 10000) {
							setData();
							paytype = arg0.getData().getPaytype();
							money_total = arg0.getData().getTotal().getFtf_total();
	                        ArrayList<User_account_paytypeInfo> pay_list = new ArrayList<User_account_paytypeInfo>();
							pay_list = arg0.getData().getPaytype();
	                        // Adds up every pay type except ptid "-1", then rounds to two places
	                        // half-up, e.g. 3.456 + 1.2 ≈ 4.656 gives moneyStr 4.66.
	                        Float  money = 0.0f;
	                        for(int i = 0; i< pay_list.size();i++){
								if(!pay_list.get(i).getPtid().equals("-1")){
									float aa = Float.parseFloat(pay_list.get(i).getMoney());
									money += aa;
								}
	                        }
							// These fields are set inside this callback before the list response
							// can be delivered, so the 1001 handler finds them ready.
							split_usable = arg0.getData().getTotal().getSplit_usable();
	                        BigDecimal maney = new BigDecimal(money);
	                         moneyStr = maney.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
						} else {
							if (arg0.getResult().getMsg().contains("登录失效")) {
								ShowLoginDialog("登录失效，请重新登录");
							}
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				BaseActivity.ShowToast(BalanceActivity.this, "数据异常");
			}
		}, map);
		// Ten-second timeout, one retry, backoff multiplier 1.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1));
		queue.add(request);
	}

	/**
	 * Confirming opens the login screen; cancelling only closes the dialog.
	 */
	void ShowLoginDialog(String content) {
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {

			@Override
			public void confirm() {
				BaseActivity.startIntent(BalanceActivity.this, LoginActivity.class);
			}

			@Override
			public void cancle() {
			}
		});
		TextView tv_content = new TextView(this);
		tv_content.setText(content);
		dialogUtil.setContent(tv_content);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Lets the counters animate again with the totals fetched on return.
		isFirst = true;
		getData();
	}

	private DialogUtil loadDialogUtil;

	private RequestQueue mQueue;

	/**
	 * Creates one Volley queue lazily and shares it between both requests, so onDestroy has a
	 * single queue to stop.
	 */
	private RequestQueue getQueue() {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		return mQueue;
	}

	/**
	 * Fetches page `page` of the records for the current start/end dates, with the loading dialog
	 * shown only for page 1; a non-null result is handed to mHandler, while a failure just hides
	 * the dialog and ends the pull refresh.
	 */
	private void setData() {
		if (page == 1) {
			isShowDialog(true);
		}
		RequestQueue queue = getQueue();
		Map<String, String> map = GetMap.getMap(this);
		map.put("p", page + "");
		map.put("starttime", startDate + "");
		map.put("endtime", endDate + "");

		GsonRequest<BillDetailGatherInfo> request = new GsonRequest<BillDetailGatherInfo>(Request.Method.POST,
				WebSite.BILL_DETAIL_GATHERING, BillDetailGatherInfo.class,
				new Response.Listener<BillDetailGatherInfo>() {
					@Override
					public void onResponse(BillDetailGatherInfo arg0) {
						if (arg0 != null) {
							detailGatherInfo = arg0;
							mHandler.sendEmptyMessage(1001);
						} else {
							isShowDialog(false);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				isShowDialog(false);
				pull_list.onRefreshComplete();
			}
		}, map);
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1));
		queue.add(request);
	}

	/**
	 * Runs on the main thread and reads the response from detailGatherInfo, so only the latest
	 * response is processed.
	 */
	Handler mHandler = new Handler()

	{

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what)

			{

				case 1001:
					isShowDialog(false);
					// Counters update only when the totals have loaded; until then isFirst stays
					// true and a later page can still show them.
					if (isFirst && money_total != null) {
						balance_num.setText("" + moneyStr);
						balance_num.showNumberWithAnimation(moneyStr);
						balance_add_total.setText(""+Float.parseFloat(money_total));
						balance_add_total.showNumberWithAnimation(Float.parseFloat(money_total));
						isFirst = false;
					}
					// Page 1 replaces the list, so old rows are dropped before the new ones are
					// added.
					if (page == 1) {
						pull_list.onRefreshComplete();
						balanceList.clear();
					}
					if (detailGatherInfo.getResult().getCode() == 10000) {
						ArrayList<BillDetailGatherItem> list = detailGatherInfo.getData().getList();
						if (list != null && list.size() > 0) {
							// Example: page 1 returns rows, so page becomes 2 and the next scroll
							// to the end requests page 2.
							page++;
							Log.e("page", page + "");
							balanceList.addAll(list);
							isFinish = true;
							hasData = true;
							rela_no_data.setVisibility(View.GONE);
							pull_list.setVisibility(View.VISIBLE);
						} else {
							if (!hasData) {
								rela_no_data.setVisibility(View.VISIBLE);
								pull_list.setVisibility(View.GONE);
							}
						}

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new BalanceAdapter(BalanceActivity.this, balanceList);
							mListView.setAdapter(adapter);
						}
					} else {
						if (!hasData) {
							rela_no_data.setVisibility(View.VISIBLE);
							pull_list.setVisibility(View.GONE);
						}

					}
					break;

				default:
					break;

			}

		};

	};

	/**
	 * Shows the loading dialog when true, creating it lazily; when false it dismisses it only if
	 * it exists and is showing.
	 */
	private void isShowDialog(boolean refresh) {
		if (refresh) {
			if (loadDialogUtil == null) {
				loadDialogUtil = new DialogUtil(this);
			}
			loadDialogUtil.show();
		} else {
			if (!(loadDialogUtil == null)) {
				if (loadDialogUtil.isShow()) {
					loadDialogUtil.dismiss();
				}
			}
		}

	}

	private void initView() {
		tv_balance_title = (TextView) findViewById(R.id.tv_balance_title);
		balance_num = (CountView) findViewById(R.id.balance_num);
		balance_add_total = (CountView) findViewById(R.id.balance_add_total);
		tv_balance_title.setText("当前可提现余额");
		balance_share_get_money = (TextView) findViewById(R.id.balance_share_get_money);
		balance_share_get_money.setOnClickListener(this);
		pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
		mListView = pull_list.getList();
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		text_no_data = (TextView) findViewById(R.id.text_no_data);
		text_no_data.setText("暂无记录");
		// The adapter wraps balanceList itself, so the handler only has to change that list and
		// notify.
		adapter = new BalanceAdapter(this, balanceList);
		mListView.setAdapter(adapter);
		rela_no_data.setOnClickListener(this);
		layout_view_log = (LinearLayout) findViewById(R.id.balance_layout_view_log);
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundResource(R.color.transparent);
	}

	private void onlistener() {
		layout_view_log.setOnClickListener(this);
		// 当拉动刷新状态改变的时候调用此监听
		pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
			@Override
			public void onChangeState(PullToRefreshListView container, int state) {
				// Only state 3 of the pull container reloads from page 1; every other state is
				// ignored.
				switch (state) {
					case 3:
						page = 1;
						setData();
						break;
					default:
						break;
				}
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible or every row fits on screen, but only while
				// isFinish allows it.
				if ((firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)
						&& isFinish) {
					isFinish = false;
					setData();
				}
			}
		});

	}

	/**
	 * Reuses one receiver instance for the "search_key" action; onDestroy unregisters it when it
	 * exists.
	 */
	private void registReceiver() {
		if(receiver == null){
			receiver = new GatheringReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("search_key");
		registerReceiver(receiver, filter);
	}

	/**
	 * Date range sent with every list request; empty until a search broadcast sets it.
	 */
	private String startDate = "", endDate = "";

	public class GatheringReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts with "current" equal to 0 apply; they set the date range and reload
			// from page 1.
			int current = intent.getIntExtra("current", -1);
			if(current == 0){
				startDate = intent.getStringExtra("start_date");
				endDate = intent.getStringExtra("end_date");
				page = 1;
				setData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.balance_share_get_money:
				// Settling is refused only when the counter text is exactly "0.00"; any other text
				// goes to check().
				if (balance_num.getText().toString().equals("0.00")) {
					ShowNoMoneyDialog("余额不足,不能结算");
				} else {
					check();
				}
				break;
			case R.id.balance_layout_view_log:
				BaseActivity.startIntent(this,BillDetailTabBalanceActivity.class);
				break;
			case R.id.rela_no_data:
				setData();
				break;
			default:
				break;
		}
	}

	void ShowNoMoneyDialog(String content) {
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {

			@Override
			public void confirm() {
			}

			@Override
			public void cancle() {
			}
		});
		TextView tv_content = new TextView(this);
		tv_content.setText(content);
		dialogUtil.setContent(tv_content);
	}

	/**
	 * Checks profile status in order: status "2" with info and image both 0 asks the user to
	 * complete their data, status "3" with info 0 reports a failed review, open_taste "1" opens
	 * channel selection with the pay types and split amount, and open_taste "0" asks for data
	 * again; any other combination does nothing.
	 */
	private void check() {
		String stu = spConfig.getUserInfo().getProfile().getStatus();
		if (stu.equals("2") && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0
				&& spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 0) {
			ShowDialog("您的资料未完善，请先完善资料");
		} else if (stu.equals("3") && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0) {
			ShowDialog("您的基本信息审核不通过，请重新完善资料");
		} else if (spConfig.getUserInfo().getProfile().getOpen_taste().equals("1")) {
			Intent intent= new Intent();
			intent.putExtra("paytype",paytype);
			intent.putExtra("split_usable",split_usable);
			intent.setClass(this,SelectChannelGetMoneyActivity.class);
			startActivity(intent);
		} else if (spConfig.getUserInfo().getProfile().getOpen_taste().equals("0")) {
			ShowDialog("您的资料未完善，请先完善资料");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and stops the shared queue's dispatchers as the activity is
		// destroyed.
		if(receiver!= null){
			unregisterReceiver(receiver);
		}
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	/**
	 * Confirming opens the info list screen when status_data info is 1, otherwise the data entry
	 * screen.
	 */
	void ShowDialog(String content) {
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {

			@Override
			public void confirm() {
				if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1) {
					BaseActivity.startIntent(BalanceActivity.this, My_Info_ListActivity.class);
				} else {
					BaseActivity.startIntent(BalanceActivity.this, MyDataNewActivity.class);
				}
			}

			@Override
			public void cancle() {
			}
		});
		TextView tv_content = new TextView(this);
		tv_content.setText(content);
		dialogUtil.setContent(tv_content);
	}
}
