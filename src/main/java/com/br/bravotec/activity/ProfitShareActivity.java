/*
 * Shows the user's withdrawable and cumulative profit-share totals above a paged, pull-to-refresh
 * history list, and starts withdrawal. onCreate and onRestart call getData, which posts an account
 * request; on success it stores paytype, split_total and split_usable and queues message 1002,
 * whose handler calls setData for the history list. setData stores a successful page in
 * billDetailProfitInfo and queues 1001, where the first result after the totals fills both
 * counters and every result adds rows to profitList. The fields page, isFinish, hasData and
 * isFirst are shared by these callbacks, which all run on the main thread. The withdraw button
 * goes through check(), which gates on the stored profile before opening the withdrawal screen.
 */
package com.br.bravotec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.br.bravotec.util.log;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.ShareProfitAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Account_Info;
import com.br.bravotec.entity.BillDetailProfitInfo;
import com.br.bravotec.entity.BillDetailProfitItem;
import com.br.bravotec.entity.User_account_paytypeInfo;
import com.br.bravotec.entity.fee_rateInfo;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.CountView;
import com.br.bravotec.view.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class ProfitShareActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Sent as the "type" parameter of every list request made by setData.
	 */
	public static String type = "88";
	private TextView tv_profit_title;//分润标题
	private CountView profit_num;//当前可提现分润数
	private CountView profit_add_total;//累计分润数
	private TextView profit_share_get_money;//提现
	private PullToRefreshListView pull_list;//下拉刷新
	private ListView mListView;//显示listview
	private ShareProfitAdapter adapter;//分润流水adapter
	private LinearLayout layout_view_log;//查看流水
	private RelativeLayout rela_no_network;//没有网络
	private RelativeLayout rela_no_data;//没有数据图片
	private TextView text_no_data;//没有数据文字
	private BillDetailProfitInfo billDetailProfitInfo;//分润流水类
	private DialogUtil loadDialogUtil;//加载dialog
	private String[] typeList = {"3", "6", "8"};
	/**
	 * Always points at the next page to fetch: refresh and search reset it to 1, and it grows only
	 * when a page arrives with rows.
	 */
	private int page = 1;//分页的初始页数
	private ArrayList<BillDetailProfitItem> profitList = new ArrayList<BillDetailProfitItem>();//分润流水列表
	private SPConfig spConfig;
	private String phone = "";//手机号码
	private ProfitReceiver receiver = null;
	/**
	 * Set after a page with rows arrives and cleared by the scroll listener just before it
	 * requests the next page, so repeated onScroll calls send at most one request per page.
	 */
	private boolean isFinish = false;//是否可以加载下一页
	/**
	 * Stays true until a list result finds the totals loaded and fills the counters; onRestart
	 * sets it again so the counters reload.
	 */
	private boolean isFirst = true;
	/**
	 * Once any page had rows, later empty or failed results no longer swap the list for the empty
	 * view.
	 */
	private boolean hasData = false;
	private ArrayList<User_account_paytypeInfo> paytype;//提现参数列表
	/**
	 * Totals kept as text from the account response and parsed with Float.parseFloat in the
	 * handler; split_usable is null until the account call succeeds.
	 */
	private String split_total;
	private String split_usable;
	private RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profit_share);
		//标题
        TextView mTextView = (TextView) findViewById(R.id.head_text_middle);
        mTextView.setText("分润");
		spConfig = SPConfig.getInstance(this);
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Views are bound right after the request is queued; Volley delivers its callback on the
		// main thread after onCreate returns, so the views exist by then.
		getData();
		initView();
	}
	
	private void getData() {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		Map<String, String> map = GetMap.getMap(this);
		// The level id is read from the user info cached in SPConfig.
		map.put("lfid", spConfig.getUserInfo().getProfile().getLevel().getId());
        GsonRequest<Account_Info> mRequest = new GsonRequest<Account_Info>(Request.Method.POST,
        		WebSite.AccountUrl,
        		Account_Info.class, new Response.Listener<Account_Info>() {
            @Override
            public void onResponse(Account_Info info) {
            	if (info.getResult().getCode() == 10000) {
            		// Message 1002 starts the list request. The list is therefore requested only
            		// after the account call succeeds; a pull refresh can still request it first, so
            		// the 1001 handler checks split_usable.
            		mHandler.sendEmptyMessage(1002);
            		// These fields are set after 1002 is queued, yet before it runs, because the
            		// handler processes it on this thread only after onResponse returns.
            		paytype = info.getData().getPaytype();
            		split_total = info.getData().getTotal().getSplit_total();
            		ArrayList<User_account_paytypeInfo> pay_list = info.getData().getPaytype();
            		Float money=0f;
            		// Adds up the money of every pay type except ptid "-1"; e.g. entries "1.50"
            		// and "2.25" give 3.75. A non-numeric amount makes Float.parseFloat throw.
            		for (int i = 0; i < pay_list.size(); i++) {
            			if (pay_list.get(i).getPtid().equals("-1")) {
							continue;
						}
            			String string_df = pay_list.get(i).getMoney();
            			float float_df = Float.parseFloat(string_df);
            			money = money + float_df; 
            		}
            		split_usable = info.getData().getTotal().getSplit_usable();
            		
            		// new BigDecimal(float) takes the float's exact binary value, and scale 2 with
            		// HALF_UP rounds that; 3.75f is exact, so it stays 3.75.
            		BigDecimal b = new BigDecimal(money.floatValue());  
                    double d=b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();  
            	}else if (info.getResult().getMsg().contains("登录失效")) {
					ShowLoginDialog("登录失效，请重新登录");
				}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a network or parse error the list request is never started.
                ShowToast(ProfitShareActivity.this, "数据异常");
            }
        },map);
        mQueue.add(mRequest);
	}
	/**
	 * Confirming goes to LoginActivity; cancelling only closes the dialog.
	 */
	void ShowLoginDialog(String message) {
		DialogUtil dialogUtil = new DialogUtil(this, "提示",
				1,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						startIntent(ProfitShareActivity.this, LoginActivity.class);
					}

					@Override
					public void cancle() {
					}
				});
		TextView textView = new TextView(this);
		textView.setText(message);
		dialogUtil.setContent(textView);
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stopping the queue keeps pending requests from being dispatched after the activity
			// is gone.
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// page is not reset here, so the list request chained from getData continues from the
		// current page.
		isFirst = true;
		getData();
	}
	/**
	 * 发送网络请求获取数组，利用handler进行更新
	 */
	private void setData() {
		// Only the first page shows the loading dialog; later pages load quietly while scrolling.
		if (page == 1) {
			isShowDialog(true);
		}
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}

		Map<String, String> map = GetMap.getMap(this);
		map.put("p",page+"");
		map.put("type",type+"");
		// phone is empty unless a ProfitReceiver broadcast set a search term.
		map.put("search",phone+"");
		GsonRequest<BillDetailProfitInfo> mRequest = new GsonRequest<BillDetailProfitInfo>(Request.Method.POST,
				WebSite.BILL_DETAIL_PROFIT,
				BillDetailProfitInfo.class, new Response.Listener<BillDetailProfitInfo>() {
			@Override
			public void onResponse(BillDetailProfitInfo info) {
				if (info.getResult().getCode() == 10000) {
					// The response is kept in a field, and message 1001 carries no payload.
					billDetailProfitInfo = info;
					mHandler.sendEmptyMessage(1001);
				} else {
					// A non-success code only hides the dialog; isFinish stays false, so scroll
					// paging stops.
					isShowDialog(false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				isShowDialog(false);
				// The refresh header is closed here too, and isFinish stays false until a later
				// request returns rows.
				pull_list.onRefreshComplete();
			}
		},map);
		mQueue.add(mRequest);
	}
	
	/**
	 * 是否显示加载框
	 * @param isShow
	 */
	private void isShowDialog(boolean isShow) {
		// One dialog is created on first use and reused; hiding only acts when it is showing.
		if (isShow) {
			if (loadDialogUtil == null) {
				loadDialogUtil = new DialogUtil(this);				
			}
			loadDialogUtil.show();
		} else {
			if (loadDialogUtil != null && loadDialogUtil.isShow()) {
				loadDialogUtil.dismiss();
			}
		}
	}
	
	
	/**
	 * 初始化组件
	 */
	private void initView() {
		tv_profit_title = (TextView) findViewById(R.id.tv_profit_title);
		profit_num = (CountView) findViewById(R.id.profit_num);
		profit_add_total = (CountView) findViewById(R.id.profit_add_total);
		tv_profit_title.setText("当前可提现分润");
		profit_share_get_money = (TextView) findViewById(R.id.profit_share_get_money);
		profit_share_get_money.setOnClickListener(this);
		pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
		// The adapter wraps profitList itself, so clearing or adding to the list shows after
		// notifyDataSetChanged.
		mListView = pull_list.getList();
		adapter = new ShareProfitAdapter(ProfitShareActivity.this,
				profitList);
		mListView.setAdapter(adapter);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		text_no_data = (TextView) findViewById(R.id.text_no_data);
		text_no_data.setText("暂无记录");
		layout_view_log = (LinearLayout) findViewById(R.id.profit_share_layout_view_log);
		onlistener();
		((RelativeLayout)findViewById(R.id.head_top_bg)).setBackgroundResource(R.color.transparent);
		
	}
	
	/**
	 * 各种监听事件
	 */
	private void onlistener() {
		layout_view_log.setOnClickListener(this);
		pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
			@Override
			public void onChangeState(
					PullToRefreshListView container, int state) {
				// Only state 3 acts; resetting page to 1 makes the handler clear profitList before
				// adding the new rows.
				switch (state) {
				//刷新listview，重新设置page，进行展示
				case 3:
					page = 1;
					setData();
					break;
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, e.g. first 10 + visible 8 >= total 18, or
                // when every row fits on screen.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount || (visibleItemCount >= totalItemCount)) {
                    if (isFinish) {
                        isFinish = false;
                        setData();
                    }
                }
            }
        });
	}

	/**
	 * Built during activity construction on the main thread, so messages are handled there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//根据返回信息，展示提现分润，累计分润，分润流水列表
			case 1001:
				// split_usable is still null when a pull refresh returns before the account call,
				// so the counters wait and isFirst stays true.
				if (isFirst && split_usable != null) {
					isShowDialog(false);
					// On the first list result after the totals load, both counters are filled from
					// them, and then isFirst is cleared. Later pages and refreshes update only the list.
					profit_num.setText(""+Float.parseFloat(split_usable));
					profit_num.showNumberWithAnimation(
							Float.parseFloat(split_usable));
					
					profit_add_total.setText(""+Float.parseFloat(split_total));
					profit_add_total.showNumberWithAnimation(
							Float.parseFloat(split_total));
					isFirst = false;
				} else {
					isShowDialog(false);
				}
				
				// Ensures the dialog is hidden whichever branch ran.
				isShowDialog(false);
				// Page 1 means a first load, refresh or new search, so old rows are dropped.
				if (page == 1) {
					pull_list.onRefreshComplete();
					profitList.clear();
				}
				// setData queues 1001 only for code 10000, so results reaching here take the
				// success branch.
				if (billDetailProfitInfo.getResult().getCode() == 10000) {
					ArrayList<BillDetailProfitItem> list = 
							billDetailProfitInfo.getData().getList();
					if (list != null && list.size() > 0) {
						// E.g. page 1 returns 10 rows, so page becomes 2 and the next bottom
						// scroll asks for p=2; an empty page leaves page and isFinish unchanged.
						page++;
						profitList.addAll(list);
						isFinish = true;
						hasData = true;
					} else {
						if (!hasData) {
							// The empty view appears only if nothing was ever loaded.
							rela_no_data.setVisibility(View.VISIBLE);
							pull_list.setVisibility(View.GONE);							
						}
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						adapter = new ShareProfitAdapter(ProfitShareActivity.this,
								profitList);
						mListView.setAdapter(adapter);
					}
				} else {
					if (!hasData) {
						rela_no_data.setVisibility(View.VISIBLE);
						pull_list.setVisibility(View.GONE);							
					}
				}
				break;
			// Queued by getData after the account data loads.
			case 1002:
				setData();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 注册广播
	 */
	private void registReceiver() {
		// A single receiver instance is kept and reused, listening for the "search_key" action.
		if (receiver == null) {
			receiver = new ProfitReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("search_key");
		registerReceiver(receiver, intentFilter);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//提现
		case R.id.profit_share_get_money:
			//如果当前提现分润为0，则没有余额，不能结算，否则跳转提现界面
			if(profit_num.getText().toString().equals("0.00")){
				ShowNoMoneyDialog("分润余额不足,不能结算");
			}else{
				// A non-zero balance still must pass the profile checks in check().
				check();	
			}
			break;
		//查看流水
		case R.id.profit_share_layout_view_log:
			startIntent(ProfitShareActivity.this, BillDetailTabProfitShareActivity.class);
			break;

		default:
			break;
		}
	}
	/**
	 * Both buttons only close the dialog; it informs and takes no action.
	 */
	void ShowNoMoneyDialog(String message) {
		DialogUtil dialogUtil = new DialogUtil(this, "提示",
				1,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
					}

					@Override
					public void cancle() {
					}
				});
		TextView textView = new TextView(this);
		textView.setText(message);
		dialogUtil.setContent(textView);
	}

	/**
	 * 利用广播实现的筛选搜索
	 */
	public class ProfitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts with "current" equal to 2 apply; a missing extra reads as -1 and is
			// ignored. A match sets the search term and reloads from page 1.
			int currentFragment = 2;
			int current = intent.getIntExtra("current", -1);
			if (current == currentFragment) {
				phone = intent.getStringExtra("phone");
				page = 1;
				setData();
			}
		}
	}
	
	
	private void check(){
		
		// An unverified profile whose info and img flags are both 0, or a rejected one whose info
		// flag is 0, is sent to complete its data instead of withdrawing.
		String string_status = spConfig.getUserInfo().getProfile().getStatus();
		//1是通过     0不通过
		if (string_status.equals("2")
				&& spConfig.getUserInfo().getProfile().getStatus_data().getInfo()==0
				&& spConfig.getUserInfo().getProfile().getStatus_data().getImg()==0) {
			//未上传身份证
			ShowDialog("您的资料未完善，请先完善资料");
		}else if(string_status.equals("3")
				&& spConfig.getUserInfo().getProfile().getStatus_data().getInfo()==0){
			ShowDialog("您的基本信息审核不通过，请重新完善资料");
		}else{
			// 0false  1true
			String string_taste = spConfig.getUserInfo().getProfile().getOpen_taste();
			// paytype must already be loaded by getData; each ptid must be an integer or
			// Integer.parseInt throws. Values other than "0" and "1" do nothing.
			if (string_taste.equals("1")) {
				Intent intent = new Intent();
				for (int i = 0; i < paytype.size(); i++) {

					String string_ptid = paytype.get(i).getPtid();
					int ptid = Integer.parseInt(string_ptid);
					log.e("pt="+ptid);
					ArrayList<fee_rateInfo> fee_rate = paytype.get(i).getFee_rate();
					switch (ptid) {
					// The ptid -1 entry supplies the first fee rate, and split_usable is passed
					// both as the maximum and as the amount to BenefitGetmoneyActivity.
					case -1:
						if (fee_rate.size()>0) {
							intent.putExtra("ptid", string_ptid);
							intent.putExtra("ct_name", fee_rate.get(0).getCt_name());
							intent.putExtra("ctid", fee_rate.get(0).getCtid());
							intent.putExtra("max",split_usable);
							intent.putExtra("fate",fee_rate.get(0).getFee_rate());
							intent.putExtra("fee",fee_rate.get(0).getFee_static());
							intent.putExtra("money", split_usable);
							intent.setClass(this, BenefitGetmoneyActivity.class);
							startActivity(intent);
						}
						else {
							ShowToast(getApplicationContext(), "分润费率未维护请联系客服");
						}
						// The loop ends at the first -1 entry whether or not it had a fee rate;
						// without such an entry the tap does nothing.
						return;
					default:
						break;
					}
				}
			} else if(string_taste.equals("0")){
				ShowDialog("您的资料未完善，请先完善资料");
			}
		}
	}
	
	/**
	 * 返回弹出框
	 * @param message
	 */
	void ShowDialog(String message) {
		// Confirming opens My_Info_ListActivity when the info flag is 1, otherwise
		// MyDataNewActivity.
		DialogUtil dialogUtil = new DialogUtil(this, "提示",
				1,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						if(spConfig.getUserInfo().getProfile().getStatus_data().getInfo()==1){
							startIntent(ProfitShareActivity.this, My_Info_ListActivity.class);
						}else {
							startIntent(ProfitShareActivity.this, MyDataNewActivity.class);
						}
					}

					@Override
					public void cancle() {
					}
				});
		TextView textView = new TextView(this);
		textView.setText(message);
		dialogUtil.setContent(textView);
	}
}
