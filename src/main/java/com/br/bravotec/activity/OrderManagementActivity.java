/*
 * Shows a merchant's orders in five paged lists split into two groups: three lists in one
 * ViewPager driven by the mTab radio group, and two in a second pager driven by ftf_mTab. img_shop
 * and img_ysk swap which group is visible through setChangeView. Each list is known by a number
 * from 1 to 5, and that number picks the branch in getData, getRefreshData and the click,
 * item-click, scroll and pull-to-refresh listeners. Every fetch sends a status filter and a page
 * counter through Connect, and its callback updates that list's rows, page counter, load-more flag
 * and its loading, empty and offline panels. The first group loads in onCreate; the second loads
 * on the first switch to it.
 */
package com.br.bravotec.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.br.bravotec.R;
import com.br.bravotec.adapter.OrderListAdapter;
import com.br.bravotec.adapter.OrderTFtListAdapter;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Order_ShopbaseInfo;
import com.br.bravotec.entity.Order_baseInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.NetWorkUtil;
import com.br.bravotec.util.ToolUtil;
import com.br.bravotec.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class OrderManagementActivity extends BaseActivity {

	private ImageView img_left,img_shop,img_ysk;
	private ViewPager viewPager;
	private RadioGroup mTab, ftf_mTab;
	private RadioButton handlingRadio, nopayRadio, solvedRadio,ftf_nopayRadio,ftf_solvedRadio;
	private ListView listview1, listview2, listview3;
	private PullToRefreshListView pull_list1, pull_list2,pull_list3;
	private RelativeLayout rela_no_network1, rela_no_network2,rela_no_network3;
	private RelativeLayout rela_no_data1, rela_no_data2, rela_no_data3;
	private LinearLayout linear_load1, linear_load2, linear_load3;
	
	/**
	 * Current rows of each list. Each adapter is built over the list object itself, so later pages
	 * appended to it show up, and item clicks index into it by position.
	 */
	private ArrayList<Order_ShopbaseInfo> OrderList_H, OrderList_N, OrderList_S;
	private ArrayList<Order_baseInfo> OrderList_FTFN,OrderList_FTFS;
	/**
	 * Each holds only the latest page fetched by scrolling, before it is merged into the matching
	 * list above.
	 */
	private ArrayList<Order_ShopbaseInfo> AddOrderList_H,AddOrderList_N,AddOrderList_S;
	private ArrayList<Order_baseInfo> AddOrderList_FTFN,AddOrderList_FTFS;
	private OrderListAdapter adapter1, adapter2, adapter3;
	private OrderTFtListAdapter adapter_no, adapter_s;
	/**
	 * Page views for the two pagers, in tab order; a view's index here is the index that
	 * setCurrentItem and onPageSelected use.
	 */
	private List<View> mList,fList;
	
	private  ViewPager viewPager_ftf;
	private  PullToRefreshListView pull_listf1,pull_listf2;
	private  ListView listviewf1,listviewf2;
	private  LinearLayout linear_loadf1,linear_loadf2;
	private  RelativeLayout rela_no_dataf1,rela_no_dataf2,rela_no_networkf1,rela_no_networkf2;
	
	
	/**
	 * List numbers 1 to 5 handed to every listener. They must stay equal to the literal case
	 * labels 1 to 5 in getData, getRefreshData and the listener switches.
	 */
	private int HANDING = 1,NOPAY = 2,SOLVED = 3,NOPAYf1=4,SOLVEDf2=5;
	private LinearLayout load_foot1,load_foot2, load_foot3, load_footf1, load_footf2;//底部刷新动画
	/**
	 * A true flag blocks scroll-triggered loading for that list. Flags start true, so nothing
	 * loads by scrolling until a first page arrives. The scroll listener sets a flag true just
	 * before a load-more request, and only a page with rows sets it back to false. An empty page
	 * leaves it true, which ends paging for that list until a first-page fetch returns rows again.
	 */
	private boolean isLoadMore1 = true,isLoadMore2 = true,isLoadMore3 = true;
	private boolean isLoadMoref1 = true,isLoadMoref2 = true;
	
	private int param_id = 0;
	/**
	 * Next page number to request for each list; it starts at 1 and goes up by one after each page
	 * that has rows.
	 */
	private int page1 = 1,page2 = 1,page3 = 1;
	private int pagef1 = 1,pagef2 = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_management);
		init();
		initView();
		// getData must follow initView, because it and its callbacks use the panels and list views
		// that initView looks up. Only the first group is fetched here; lists 4 and 5 wait for
		// setChangeView(false).
		getData(1);
		getData(2);
		getData(3);
		setOnclick();

	}

	/**
	 * 初始化Activity控件
	 */
	void init() {
		img_left = (ImageView) findViewById(R.id.order_m_back);
		img_shop = (ImageView) findViewById(R.id.order_m_shop);
		img_ysk = (ImageView) findViewById(R.id.order_m_ysk);
		mTab = (RadioGroup) findViewById(R.id.radiogroup_order);
		ftf_mTab = (RadioGroup) findViewById(R.id.radiogroup_ftforder);
		handlingRadio = (RadioButton) findViewById(R.id.radiobutton_order_handling);
		nopayRadio = (RadioButton) findViewById(R.id.radiobutton_order_nopay);
		solvedRadio = (RadioButton) findViewById(R.id.radiobutton_order_solved);
		ftf_nopayRadio = (RadioButton) findViewById(R.id.radiobutton_ftforder_nopay);
		ftf_solvedRadio = (RadioButton) findViewById(R.id.radiobutton_ftforder_solved);
		viewPager = (ViewPager) findViewById(R.id.order_pager);
		viewPager_ftf = (ViewPager) findViewById(R.id.order_ftfpager);
		// Starts with the first group shown. The true branch only touches views found above,
		// whereas the false branch would call getData, which needs views that initView creates
		// later.
		setChangeView(true);
	}

	// 初始化view视图
	public void initView() {
		// Builds the five pages from one layout, each inflated separately so every list gets its
		// own panels, pull container and list view. The fields below are looked up in the matching
		// inflated page, not in the activity layout.
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mView1 = mInflater.inflate(R.layout.activity_listview, null);
		View mView2 = mInflater.inflate(R.layout.activity_listview, null);
		View mView3 = mInflater.inflate(R.layout.activity_listview, null);
		View mViewf1 = mInflater.inflate(R.layout.activity_listview, null);
		View mViewf2 = mInflater.inflate(R.layout.activity_listview, null);

		// Offline, empty and loading panels are separate per page, so each list shows its own
		// state without affecting the others.
		rela_no_network1 = (RelativeLayout) mView1.findViewById(R.id.no_network);
		rela_no_network2 = (RelativeLayout) mView2.findViewById(R.id.no_network);
		rela_no_network3 = (RelativeLayout) mView3.findViewById(R.id.no_network);

		rela_no_data1 = (RelativeLayout) mView1.findViewById(R.id.rela_no_data);
		rela_no_data2 = (RelativeLayout) mView2.findViewById(R.id.rela_no_data);
		rela_no_data3 = (RelativeLayout) mView3.findViewById(R.id.rela_no_data);
		
		rela_no_dataf1 = (RelativeLayout) mViewf1.findViewById(R.id.rela_no_data);
		rela_no_dataf2 = (RelativeLayout) mViewf2.findViewById(R.id.rela_no_data);
		rela_no_networkf1 = (RelativeLayout) mViewf1.findViewById(R.id.no_network);
		rela_no_networkf2 = (RelativeLayout) mViewf2.findViewById(R.id.no_network);

		linear_load1 = (LinearLayout) mView1.findViewById(R.id.load_linear_data);
		linear_load2 = (LinearLayout) mView2.findViewById(R.id.load_linear_data);
		linear_load3 = (LinearLayout) mView3.findViewById(R.id.load_linear_data);
		
		linear_loadf1 = (LinearLayout) mViewf1.findViewById(R.id.load_linear_data);
		linear_loadf2 = (LinearLayout) mViewf2.findViewById(R.id.load_linear_data);

		pull_list1 = (PullToRefreshListView) mView1.findViewById(R.id.pull_container);
		pull_list2 = (PullToRefreshListView) mView2.findViewById(R.id.pull_container);
		pull_list3 = (PullToRefreshListView) mView3.findViewById(R.id.pull_container);
		
		pull_listf1 = (PullToRefreshListView) mViewf1.findViewById(R.id.pull_container);
		pull_listf2 = (PullToRefreshListView) mViewf2.findViewById(R.id.pull_container);

		// The rows live in the list view wrapped by each pull container; footers and the item and
		// scroll listeners are attached to that inner view.
		listview1 = (ListView) pull_list1.getList();
		listview2 = (ListView) pull_list2.getList();
		listview3 = (ListView) pull_list3.getList();
		
		listviewf1 = (ListView) pull_listf1.getList();
		listviewf2 = (ListView) pull_listf2.getList();
	
		View footView1 = mInflater.inflate(R.layout.load_foot, null);
		View footView2 = mInflater.inflate(R.layout.load_foot, null);
		View footView3 = mInflater.inflate(R.layout.load_foot, null);
		
		View footViewf1 = mInflater.inflate(R.layout.load_foot, null);
		View footViewf2 = mInflater.inflate(R.layout.load_foot, null);
		
		load_foot1 = (LinearLayout) footView1.findViewById(R.id.load_foot);
		load_foot2 = (LinearLayout) footView2.findViewById(R.id.load_foot);
		load_foot3 = (LinearLayout) footView3.findViewById(R.id.load_foot);
		
		load_footf1 = (LinearLayout) footViewf1.findViewById(R.id.load_foot);
		load_footf2 = (LinearLayout) footViewf2.findViewById(R.id.load_foot);
		
		// Each list gets its own footer holding the load animation. MyScrollListener shows it
		// before a load-more request, and each fetch callback hides it when the request returns.
		listview1.addFooterView(footView1);
		listview2.addFooterView(footView2);
		listview3.addFooterView(footView3);
		listviewf1.addFooterView(footViewf1);
		listviewf2.addFooterView(footViewf2);
		
		
		mList = new ArrayList<View>();
		mList.add(mView1);
		mList.add(mView2);
		mList.add(mView3);
		fList = new ArrayList<View>();
		fList.add(mViewf1);
		fList.add(mViewf2);
		
		// PagerAdapter是用来适配ViewPager的
		ViewPagerAdapter mAdapter = new ViewPagerAdapter(mList);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);// 初始Viewpager
		
		ViewPagerAdapter fAdapter = new ViewPagerAdapter(fList);
		viewPager_ftf.setAdapter(fAdapter);
		viewPager_ftf.setCurrentItem(0);
		
		// Both pagers open on page 0, so the first tab of each group is highlighted to match.
		setRadioBg(R.id.radiobutton_order_handling);
		setRadioBg(R.id.radiobutton_ftforder_nopay);
	}

	/**
	 * Marks the tab with the given id by giving it the tab_bg background and clearing the
	 * backgrounds of the other tabs in its own group. The other group is left untouched, and an
	 * unknown id changes nothing. Selection is shown through these backgrounds, which is why the
	 * pager listeners call this method.
	 */
	void setRadioBg(int id) {
		
		switch (id) {
			case R.id.radiobutton_order_handling:
				handlingRadio.setBackgroundResource(R.drawable.tab_bg);
				nopayRadio.setBackgroundDrawable(null);
				solvedRadio.setBackgroundDrawable(null);
				break;
			case R.id.radiobutton_order_nopay:
				handlingRadio.setBackgroundDrawable(null);
				nopayRadio.setBackgroundResource(R.drawable.tab_bg);
				solvedRadio.setBackgroundDrawable(null);
				break;
			case R.id.radiobutton_order_solved:
				handlingRadio.setBackgroundDrawable(null);
				nopayRadio.setBackgroundDrawable(null);
				solvedRadio.setBackgroundResource(R.drawable.tab_bg);
				break;
			case R.id.radiobutton_ftforder_nopay:
				ftf_solvedRadio.setBackgroundDrawable(null);
				ftf_nopayRadio.setBackgroundResource(R.drawable.tab_bg);
				break;
			case R.id.radiobutton_ftforder_solved:
				ftf_nopayRadio.setBackgroundDrawable(null);
				ftf_solvedRadio.setBackgroundResource(R.drawable.tab_bg);
				break;
			default:
				break;
		}
	}

	void setOnclick() {
		// The back image finishes the activity; the shop and ysk images switch groups through
		// setChangeView.
		img_left.setOnClickListener(new MyClickListener(R.id.head_img_left));
		img_shop.setOnClickListener(new MyClickListener(R.id.order_m_shop));
		img_ysk.setOnClickListener(new MyClickListener(R.id.order_m_ysk));
		
		// Tapping an offline or empty panel retries that list through getData with its list
		// number.
		rela_no_network1.setOnClickListener(new MyClickListener(HANDING));
		rela_no_network2.setOnClickListener(new MyClickListener(NOPAY));
		rela_no_network3.setOnClickListener(new MyClickListener(SOLVED));

		rela_no_data1.setOnClickListener(new MyClickListener(HANDING));
		rela_no_data2.setOnClickListener(new MyClickListener(NOPAY));
		rela_no_data3.setOnClickListener(new MyClickListener(SOLVED));
		rela_no_dataf1.setOnClickListener(new MyClickListener(NOPAYf1));
		rela_no_dataf2.setOnClickListener(new MyClickListener(SOLVEDf2));

		// Pulling to refresh reloads a list from page 1 through MyChangeState.
		pull_list1.setOnChangeStateListener(new MyChangeState(HANDING));
		pull_list2.setOnChangeStateListener(new MyChangeState(NOPAY));
		pull_list3.setOnChangeStateListener(new MyChangeState(SOLVED));
		pull_listf1.setOnChangeStateListener(new MyChangeState(NOPAYf1));
		pull_listf2.setOnChangeStateListener(new MyChangeState(SOLVEDf2));
		
		
	
		listview1.setOnItemClickListener(new MyItemClick(HANDING));
		listview2.setOnItemClickListener(new MyItemClick(NOPAY));
		listview3.setOnItemClickListener(new MyItemClick(SOLVED));
		listviewf1.setOnItemClickListener(new MyItemClick(NOPAYf1));
		listviewf2.setOnItemClickListener(new MyItemClick(SOLVEDf2));
		
	
		// Scrolling to the end of a list fetches its next page through MyScrollListener.
		listview1.setOnScrollListener(new MyScrollListener(HANDING));
		listview2.setOnScrollListener(new MyScrollListener(NOPAY));
		listview3.setOnScrollListener(new MyScrollListener(SOLVED));
		listviewf1.setOnScrollListener(new MyScrollListener(NOPAYf1));
		listviewf2.setOnScrollListener(new MyScrollListener(SOLVEDf2));

		// Tapping a tab highlights it and moves the pager to the matching page index: 0, 1 or 2.
		mTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setRadioBg(checkedId);
				switch (checkedId) {
			        case R.id.radiobutton_order_handling:
				        viewPager.setCurrentItem(0);
				        break;
			        case R.id.radiobutton_order_nopay:
				        viewPager.setCurrentItem(1);
				        break;
			        case R.id.radiobutton_order_solved:
				        viewPager.setCurrentItem(2);
				        break;
			        default:
				        break;
				}
			}
		});
		
		ftf_mTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setRadioBg(checkedId);
				switch (checkedId) {
			        case R.id.radiobutton_ftforder_nopay:
				        viewPager_ftf.setCurrentItem(0);
				        break;
			        case R.id.radiobutton_ftforder_solved:
				        viewPager_ftf.setCurrentItem(1);
				        break;
			        default:
				        break;
				}
			}
		});

		// 滑动viewpager监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Keeps the tab highlight in step when the user swipes between pages instead of
			// tapping tabs.
			public void onPageSelected(int arg0) {
				switch (arg0) {
			        case 0:
				        setRadioBg(R.id.radiobutton_order_handling);
				        break;
			        case 1:
				        setRadioBg(R.id.radiobutton_order_nopay);
				        break;
			        case 2:
				        setRadioBg(R.id.radiobutton_order_solved);
			        	break;
				}

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			// On each scroll-state change, unchecks the tab of the page now shown. A later tap on
			// that tab then checks it anew, which raises onCheckedChanged above.
			public void onPageScrollStateChanged(int arg0) {
				switch (viewPager.getCurrentItem()) {
			        case 0:
			        	handlingRadio.setChecked(false);
				        break;
			        case 1:
			        	nopayRadio.setChecked(false);
				        break;
			        case 2:
			        	solvedRadio.setChecked(false);
			        	break;
				}
			}
		});
		
		// Same syncing for the second pager and its two tabs.
		viewPager_ftf.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					setRadioBg(R.id.radiobutton_ftforder_nopay);
					break;
				case 1:
					setRadioBg(R.id.radiobutton_ftforder_solved);
					break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {
					switch (viewPager_ftf.getCurrentItem()) {
					case 0:
						ftf_nopayRadio.setChecked(false);
						break;
					case 1:
						ftf_solvedRadio.setChecked(false);
						break;
				}
			}
		});
		

	}
	
	/**
	 * Starts a first-page fetch for the given list number: hides its empty panel, shows its
	 * loading panel, then requests with isLoad false. The page counter is left as it is, so this
	 * path serves the initial load and panel retries, while getRefreshData resets the counter to
	 * 1. Numbers outside 1 to 5 do nothing.
	 */
	void getData(int id) {
		switch (id) {
			case 1:
				rela_no_data1.setVisibility(View.GONE);
				linear_load1.setVisibility(View.VISIBLE);
				getHandlingOrdeData(false);
				break;
			case 2:
				rela_no_data2.setVisibility(View.GONE);
				linear_load2.setVisibility(View.VISIBLE);
				getNoPayOrdeData(false);
				break;
			case 3:
				rela_no_data3.setVisibility(View.GONE);
				linear_load3.setVisibility(View.VISIBLE);
				getSolvedOrdeData(false);
				break;
			case 4:
				rela_no_dataf1.setVisibility(View.GONE);
				linear_loadf1.setVisibility(View.VISIBLE);
				getFTFNopayOrdeData(false);
				break;
			case 5:
				rela_no_dataf2.setVisibility(View.GONE);
				linear_loadf2.setVisibility(View.VISIBLE);
				getFTFSolvedOrdeData(false);
				break;
			default:
				break; 

		}
	}

	/**
	 * Pull-to-refresh path: resets the list's page counter to 1 and refetches as a first page. A
	 * non-empty result therefore replaces the list and its adapter instead of appending to them.
	 * Unlike getData, it leaves the loading and empty panels as they are.
	 */
	void getRefreshData(int id) {
		switch (id) {
			case 1:
				page1 = 1;
				getHandlingOrdeData(false);
				break;
			case 2:
				page2 = 1;
				getNoPayOrdeData(false);
				break;
			case 3:
				page3 = 1;
				getSolvedOrdeData(false);
				break;
			case 4:
				pagef1 = 1;
				getFTFNopayOrdeData(false);
				break;
			case 5:
				pagef2 = 1;
				getFTFSolvedOrdeData(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches one page of list 1 with status filter "1,4", using page1 as it stands when the
	 * request is built. With isLoad false the result becomes the whole list. With isLoad true it
	 * is appended; that path is reached only from the scroll listener, after a non-empty first
	 * page has set OrderList_H and adapter1.
	 */
	void getHandlingOrdeData(final Boolean isLoad) {
		Order_baseInfo params = new Order_baseInfo();
		
		params.setStatus("1,4");
		params.setP(page1+"");
		RequestParam param = new RequestParam(WebSite.OrderListUrl,params, OrderManagementActivity.this, 10, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@SuppressWarnings("unchecked")
			public void onSuccess(Object result){

				// First-page result: a non-empty list gets a fresh adapter and advances the
				// counter. For example, page1 goes from 1 to 2, so the next scroll load asks for
				// page 2. A null or empty result shows the empty panel and leaves load-more
				// blocked.
				if (!isLoad) {
					OrderList_H = (ArrayList<Order_ShopbaseInfo>) result;
					if (OrderList_H != null && OrderList_H.size() > 0) {
						rela_no_data1.setVisibility(View.GONE);
						adapter1 = new OrderListAdapter(OrderManagementActivity.this, OrderList_H,HANDING);
						listview1.setAdapter(adapter1);
						page1 += 1;
						// Clearing the flag is what lets MyScrollListener request the next page.
						isLoadMore1 = false;
					} else {
						rela_no_data1.setVisibility(View.VISIBLE);
					}
					pull_list1.onRefreshComplete();
				} else {
					// Appended page: its rows are added to the existing list and the adapter is
					// notified. An empty page leaves isLoadMore1 true, so scrolling stops asking
					// for more.
					AddOrderList_H = (ArrayList<Order_ShopbaseInfo>) result;
					if (AddOrderList_H != null && AddOrderList_H.size() > 0) {
						OrderList_H.addAll(AddOrderList_H);
						adapter1.notifyDataSetChanged();
						page1 += 1;
						isLoadMore1 = false;
						}
					load_foot1.setVisibility(View.GONE);
				}
				// Any success hides the offline and loading panels.
				rela_no_network1.setVisibility(View.GONE);
				linear_load1.setVisibility(View.GONE);
			}

			public void onFailure(String message) {

				// A failure whose message equals the connet_host_fail string shows the offline
				// panel. Any other message shows the empty panel after a first-page request. After
				// a load-more request it hides the empty panel instead, since rows are already on
				// screen.
				if (message.equals(getResources().getString( R.string.connet_host_fail))) {
					rela_no_network1.setVisibility(View.VISIBLE);
					rela_no_data1.setVisibility(View.GONE);
					linear_load1.setVisibility(View.GONE);
				} else {
					if (!isLoad) {
						rela_no_data1.setVisibility(View.VISIBLE);
					} else {
						rela_no_data1.setVisibility(View.GONE);
					}
					
					rela_no_network1.setVisibility(View.GONE);
					linear_load1.setVisibility(View.GONE);
				}
				
				// Every failure ends the footer animation and the pull-to-refresh state, whichever
				// kind of request failed.
				load_foot1.setVisibility(View.GONE);
				pull_list1.onRefreshComplete();
			}

		});
	}

	/**
	 * Same flow as getHandlingOrdeData, for list 2 with status filter "0", page2, isLoadMore2,
	 * adapter2 and the second page's panels.
	 */
	void getNoPayOrdeData(final Boolean isLoad) {
		Order_baseInfo params = new Order_baseInfo();
		
		params.setStatus("0");
		params.setP(page2+"");
		RequestParam param = new RequestParam(WebSite.OrderListUrl,params, OrderManagementActivity.this, 10, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {

			

				if (!isLoad) {
					OrderList_N = (ArrayList<Order_ShopbaseInfo>) result;
					if (OrderList_N != null && OrderList_N.size() > 0) {
						rela_no_data2.setVisibility(View.GONE);
						adapter2 = new OrderListAdapter(OrderManagementActivity.this, OrderList_N,NOPAY);
						listview2.setAdapter(adapter2);
						page2 += 1;
						isLoadMore2 = false;
					} else {
						rela_no_data2.setVisibility(View.VISIBLE);
					}
					pull_list2.onRefreshComplete();
				} else {
					AddOrderList_N = (ArrayList<Order_ShopbaseInfo>) result;
					if (AddOrderList_N != null && AddOrderList_N.size() > 0) {
						OrderList_N.addAll(AddOrderList_N);
						adapter2.notifyDataSetChanged();
						page2 += 1;
						isLoadMore2 = false;
						}
					load_foot2.setVisibility(View.GONE);
				}
				rela_no_network2.setVisibility(View.GONE);
				linear_load2.setVisibility(View.GONE);
			}

			public void onFailure(String message) {
				if (message.equals(getResources().getString( R.string.connet_host_fail))) {
					rela_no_network2.setVisibility(View.VISIBLE);
					rela_no_data2.setVisibility(View.GONE);
					linear_load2.setVisibility(View.GONE);
				} else {
					if (!isLoad) {
						rela_no_data2.setVisibility(View.VISIBLE);
					} else {
						rela_no_data2.setVisibility(View.GONE);
					}
					rela_no_network2.setVisibility(View.GONE);
					linear_load2.setVisibility(View.GONE);
				}
				load_foot2.setVisibility(View.GONE);
				pull_list2.onRefreshComplete();
			}

		});

	}
	
	/**
	 * Same flow, for list 3 with status filter "2,3,5", page3, isLoadMore3 and the third page's
	 * panels.
	 */
	void getSolvedOrdeData(final Boolean isLoad){
		Order_baseInfo params = new Order_baseInfo();
		
		params.setStatus("2,3,5");
		params.setP(page3+"");
		RequestParam param = new RequestParam(WebSite.OrderListUrl,params, OrderManagementActivity.this, 10, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {

			

				if (!isLoad) {
					OrderList_S = (ArrayList<Order_ShopbaseInfo>) result;
					if (OrderList_S != null && OrderList_S.size() > 0) {
						rela_no_data3.setVisibility(View.GONE);
						adapter3 = new OrderListAdapter(OrderManagementActivity.this, OrderList_S,HANDING);
						listview3.setAdapter(adapter3);
						page3 += 1;
						isLoadMore3 = false;
					} else {
						rela_no_data3.setVisibility(View.VISIBLE);
					}
					pull_list3.onRefreshComplete();
				} else {
					AddOrderList_S = (ArrayList<Order_ShopbaseInfo>) result;
					if (AddOrderList_S != null && AddOrderList_S.size() > 0) {
						OrderList_S.addAll(AddOrderList_S);
						adapter3.notifyDataSetChanged();
						page3 += 1;
						isLoadMore3 = false;
						}
					load_foot3.setVisibility(View.GONE);
				}
				rela_no_network3.setVisibility(View.GONE);
				linear_load3.setVisibility(View.GONE);
			}

			public void onFailure(String message) {
				if (message.equals(getResources().getString( R.string.connet_host_fail))) {
					rela_no_network3.setVisibility(View.VISIBLE);
					rela_no_data3.setVisibility(View.GONE);
					linear_load3.setVisibility(View.GONE);
				} else {
					if (!isLoad) {
						rela_no_data3.setVisibility(View.VISIBLE);
					} else {
						rela_no_data3.setVisibility(View.GONE);
					}
					rela_no_network3.setVisibility(View.GONE);
					linear_load3.setVisibility(View.GONE);
				}

				load_foot3.setVisibility(View.GONE);
				pull_list3.onRefreshComplete();
			}

		});
	}
	
	
	/**
	 * Fetches list 4 from OrderFtfListUrl with status "0" and pagef1. Its rows are Order_baseInfo
	 * objects shown through OrderTFtListAdapter; the first-page and append steps follow
	 * getHandlingOrdeData.
	 */
	void getFTFNopayOrdeData(final Boolean isLoad){
		Order_baseInfo params = new Order_baseInfo();
		
		params.setStatus("0");
		params.setP(pagef1+"");
		RequestParam param = new RequestParam(WebSite.OrderFtfListUrl,params, OrderManagementActivity.this, 13, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {

				if (!isLoad) {
					OrderList_FTFN = (ArrayList<Order_baseInfo>) result;
					if (OrderList_FTFN != null && OrderList_FTFN.size() > 0) {
						rela_no_dataf1.setVisibility(View.GONE);
						adapter_no = new OrderTFtListAdapter(OrderManagementActivity.this,OrderList_FTFN);
						listviewf1.setAdapter(adapter_no);
						pagef1 += 1; 
						isLoadMoref1 = false;
					} else {
						rela_no_dataf1.setVisibility(View.VISIBLE);
					}
					pull_listf1.onRefreshComplete();
				} else {
					AddOrderList_FTFN = (ArrayList<Order_baseInfo>) result;
					if (AddOrderList_FTFN != null && AddOrderList_FTFN.size() > 0) {
						OrderList_FTFN.addAll(AddOrderList_FTFN);
						adapter_no.notifyDataSetChanged();
						pagef1 += 1;
						isLoadMoref1 = false;
					}
					load_footf1.setVisibility(View.GONE);
				}
				rela_no_networkf1.setVisibility(View.GONE);
				linear_loadf1.setVisibility(View.GONE);
			}

			public void onFailure(String message) {
				if (message.equals(getResources().getString( R.string.connet_host_fail))) {
					rela_no_networkf1.setVisibility(View.VISIBLE);
					rela_no_dataf1.setVisibility(View.GONE);
					linear_loadf1.setVisibility(View.GONE);
				} else {
					if (!isLoad) {
						rela_no_dataf1.setVisibility(View.VISIBLE);
					} else {
						rela_no_dataf1.setVisibility(View.GONE);
					}
					rela_no_networkf1.setVisibility(View.GONE);
					linear_loadf1.setVisibility(View.GONE);
				}
				
				// A failure sets isLoadMoref1 true, so scroll loading for this list stays off
				// until a later page with rows clears it.
				isLoadMoref1 = true;
				load_footf1.setVisibility(View.GONE);
				pull_listf1.onRefreshComplete();
			}

		});
	}
	
	/**
	 * Same flow as getFTFNopayOrdeData, for list 5 with status "1", pagef2, isLoadMoref2 and
	 * adapter_s.
	 */
	void getFTFSolvedOrdeData(final Boolean isLoad){
		Order_baseInfo params = new Order_baseInfo();
		
		params.setStatus("1");
		params.setP(pagef2+"");
		RequestParam param = new RequestParam(WebSite.OrderFtfListUrl,params, OrderManagementActivity.this, 13, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {

				if (!isLoad) {
					OrderList_FTFS = (ArrayList<Order_baseInfo>) result;
					if (OrderList_FTFS != null && OrderList_FTFS.size() > 0) {
						rela_no_dataf2.setVisibility(View.GONE);
						adapter_s = new OrderTFtListAdapter(OrderManagementActivity.this,OrderList_FTFS);
						listviewf2.setAdapter(adapter_s);
						pagef2 += 1; 
						isLoadMoref2 = false;
					} else {
						rela_no_dataf2.setVisibility(View.VISIBLE);
					}
					pull_listf2.onRefreshComplete();
				} else {
					AddOrderList_FTFS = (ArrayList<Order_baseInfo>) result;
					if (AddOrderList_FTFS != null && AddOrderList_FTFS.size() > 0) {
						OrderList_FTFS.addAll(AddOrderList_FTFS);
						adapter_s.notifyDataSetChanged();
						pagef2 += 1;
						isLoadMoref2 = false;
					}
					load_footf2.setVisibility(View.GONE);
				}
				rela_no_networkf2.setVisibility(View.GONE);
				linear_loadf2.setVisibility(View.GONE);
			}

			public void onFailure(String message) {
				if (message.equals(getResources().getString( R.string.connet_host_fail))) {
					rela_no_networkf2.setVisibility(View.VISIBLE);
					rela_no_dataf2.setVisibility(View.GONE);
					linear_loadf2.setVisibility(View.GONE);
				} else {
					if (!isLoad) {
						rela_no_dataf2.setVisibility(View.VISIBLE);
					} else {
						rela_no_dataf2.setVisibility(View.GONE);
					}
					rela_no_networkf2.setVisibility(View.GONE);
					linear_loadf2.setVisibility(View.GONE);
				}

				// As with list 4, a failure blocks scroll loading until a page with rows arrives.
				isLoadMoref2 = true;
				load_footf2.setVisibility(View.GONE);
				pull_listf2.onRefreshComplete();
			}
		});
	}

	/**
	 * Switches groups: true shows the first tabs and pager with img_shop highlighted, and false
	 * shows the second with img_ysk highlighted. The first false call finds isGet true, starts the
	 * initial fetch of lists 4 and 5, and clears isGet. Later switches only toggle visibility and
	 * keep those lists as already loaded.
	 */
	void setChangeView(Boolean isView){
		if (isView) {
			img_shop.setBackgroundResource(R.drawable.dpjy_up);
			img_ysk.setBackgroundResource(R.drawable.yskm);
			mTab.setVisibility(View.VISIBLE);
			ftf_mTab.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			viewPager_ftf.setVisibility(View.GONE);
		}else{
			if (isGet) {
				getData(4);
				getData(5);
				isGet=false;
			}
			img_shop.setBackgroundResource(R.drawable.dpjy);
			img_ysk.setBackgroundResource(R.drawable.yskm_up);
			mTab.setVisibility(View.GONE);
			ftf_mTab.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			viewPager_ftf.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Serves a fixed list of prebuilt views. instantiateItem adds the view at that position to the
	 * pager and returns the view itself as the page key, which is why isViewFromObject compares by
	 * identity; destroyItem removes it again. Nothing is saved or restored, since vList keeps
	 * every view.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		private List<View> vList;

		public ViewPagerAdapter(List<View> list) {
			vList = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(vList.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {

			return vList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(vList.get(position));
			return vList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	/**
	 * Dispatches on the number or view id given at construction. Numbers 1 to 5 retry that list
	 * through getData, the shop and ysk ids switch groups, and the back id finishes the activity.
	 * List numbers and resource ids share this one switch, so their values must not collide.
	 */
	class MyClickListener implements View.OnClickListener {

		int id;

		public MyClickListener(int id) {
			this.id = id;
		}

		public void onClick(View v) {
			switch (id) {
				case 1:
					getData(id);
					break;
				case 2:
					getData(id);
					break;
				case 3:
					getData(id);
					break;
				case 4:
					getData(id);
					break;
				case 5:
					getData(id);
					break;
				case R.id.order_m_shop:
					setChangeView(true);
					break;
				case R.id.order_m_ysk:
					setChangeView(false);
					break;
				case R.id.head_img_left:
					OrderManagementActivity.this.finish();
					break;
			}
		}

	}

	class MyItemClick implements AdapterView.OnItemClickListener {

		int id;

		public MyItemClick(int id) {
			this.id = id;
		}

		/**
		 * Opens the detail screen for the tapped row. The row at position in the list chosen by
		 * this listener's number supplies the "sn" value put in the bundle. Lists 1 to 3 open
		 * Order_DetailActivity, and lists 4 and 5 open Order_TftDetailActivity. this.id is needed
		 * because the parameter id shadows the field.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Bundle bundle = new Bundle();

			switch (this.id) {
				case 1:
					bundle.putString("sn", OrderList_H.get(position).getSn());
					BaseActivity.startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class, bundle);
					break;
				case 2:
					bundle.putString("sn", OrderList_N.get(position).getSn());
					BaseActivity.startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class, bundle);
					break;
				case 3:
					bundle.putString("sn", OrderList_S.get(position).getSn());
					BaseActivity.startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class, bundle);
					break;
				case 4:
					bundle.putString("sn", OrderList_FTFN.get(position).getSn());
					BaseActivity.startIntentPost(OrderManagementActivity.this, Order_TftDetailActivity.class, bundle);
					break;
				case 5:
					bundle.putString("sn", OrderList_FTFS.get(position).getSn());
					BaseActivity.startIntentPost(OrderManagementActivity.this, Order_TftDetailActivity.class, bundle);
					break;
			}
		}
	}

	class MyScrollListener implements AbsListView.OnScrollListener {

		int id;

		public MyScrollListener(int id) {
			this.id = id;

		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		/**
		 * Triggers at most one load-more at a time per list. When loading is allowed and the last
		 * visible row reaches totalItemCount, the flag is set true first, so later scroll events
		 * do not send a second request. For example, with 11 items, first visible 6 and 5 visible,
		 * 6 + 5 = 11 reaches the end. Without a network connection no request is sent, and the
		 * flag stays true until a first-page fetch returns rows.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			switch (id) {
			case 1:
				if (!isLoadMore1) {
					if (((firstVisibleItem + visibleItemCount) >= totalItemCount) || visibleItemCount >= totalItemCount) {
						isLoadMore1 = true;
						if (NetWorkUtil.isNetworkConnected(OrderManagementActivity.this)) {
							load_foot1.setVisibility(View.VISIBLE);
							getHandlingOrdeData(true);
						}
					}
				}
				break;
			case 2:
				if (!isLoadMore2) {
					if (((firstVisibleItem + visibleItemCount) >= totalItemCount) || visibleItemCount >= totalItemCount) {
						isLoadMore2 = true;
						if (NetWorkUtil.isNetworkConnected(OrderManagementActivity.this)) {
							load_foot2.setVisibility(View.VISIBLE);
							getNoPayOrdeData(true);

						}
					}
				}
				break;
			case 3:
				if (!isLoadMore3) {
					if (((firstVisibleItem + visibleItemCount) >= totalItemCount) || visibleItemCount >= totalItemCount) {
						isLoadMore3 = true;
						if (NetWorkUtil.isNetworkConnected(OrderManagementActivity.this)) {
							load_foot3.setVisibility(View.VISIBLE);
							getSolvedOrdeData(true);
						}
					}
				}
				break;
			case 4:
				if (!isLoadMoref1) {
					if (((firstVisibleItem + visibleItemCount) >= totalItemCount) || visibleItemCount >= totalItemCount) {
						isLoadMoref1 = true;
						if (NetWorkUtil.isNetworkConnected(OrderManagementActivity.this)) {
							load_footf1.setVisibility(View.VISIBLE);
							getFTFNopayOrdeData(true);
						
						}
					}
				}
				break;
			case 5:
				if (!isLoadMoref2) {
					if (((firstVisibleItem + visibleItemCount) >= totalItemCount) || visibleItemCount >= totalItemCount) {
						isLoadMoref2 = true;
						if (NetWorkUtil.isNetworkConnected(OrderManagementActivity.this)) {
							load_footf2.setVisibility(View.VISIBLE);
							getFTFSolvedOrdeData(true);
							
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * One instance per list, so a pull on any list refreshes only that list.
	 */
	class MyChangeState implements PullToRefreshListView.OnChangeStateListener {

		int id;
		public MyChangeState(int id){
			this.id=id;
		}
		@Override
		public void onChangeState(PullToRefreshListView container, int state) {
			// Reacts only to state 3. If a wifi or mobile connection is present, it reloads the
			// list from page 1; otherwise it shows a toast. With no connection at all, no request
			// runs to end the refresh, so the matching pull container is completed here directly.
			switch (state) {
			// 3: refreshing
			case 3:
				if (NetWorkUtil.isNetworkConnected(OrderManagementActivity.this)) {
					if (NetWorkUtil.isWifiConnected(OrderManagementActivity.this) || NetWorkUtil.isMobileConnected(OrderManagementActivity.this)) {
						getRefreshData(id);
					} else {
						ToolUtil.ShowToast(OrderManagementActivity.this, "no_wifi");
					}

				} else {
					ToolUtil.ShowToast(OrderManagementActivity.this, "no_network");
					switch (id) {
					case 1:
						pull_list1.onRefreshComplete();
						break; 
					case 2:
						pull_list2.onRefreshComplete();
						break; 
					case 3:
						pull_list3.onRefreshComplete();
						break; 
					case 4:
						pull_listf1.onRefreshComplete();
						break; 
					case 5:
						pull_listf2.onRefreshComplete();
						break; 
					}
					
				}
				break;
			default:
				break;
			}
		}

	}
	/**
	 * When true, the next onRestart reloads list 1 from page 1 and clears the flag, so one setting
	 * causes one reload.
	 */
	public boolean isR=false;
	/**
	 * Stays true until setChangeView(false) has fetched lists 4 and 5 once.
	 */
	public boolean isGet=true;
	@Override
	protected void onRestart() {
		super.onRestart();
		if (isR) {
			getRefreshData(1);
			isR=false;
		}
	}

}
