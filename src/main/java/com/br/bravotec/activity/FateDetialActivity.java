/*
 * Shows rate tiers as tabs in a horizontal list, paired with a ViewPager holding one
 * FateDetialFragment per tier. onCreate calls initView, which starts the Volley request in
 * initData, clears the static fee_really_list and binds the tab adapter to that same list object.
 * The response arrives later and fills text_title and fee_really_list with the tiers whose is_show
 * is 1. initFragment then builds the pages and hides the progress dialog after a delay. Tapping a
 * tab moves the pager, and swiping the pager highlights the tab and scrolls the list after 300 ms.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.FragmentAdapter;
import com.br.bravotec.adapter.HorizontalListViewAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_feeInfo;
import com.br.bravotec.entity.Level_free;
import com.br.bravotec.fragment.FateDetialFragment;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * @ClassName: FateDetialActivity
 * @Description: 费率详情
 */
@SuppressWarnings("deprecation")
public class FateDetialActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView tv_yg, tv_dz, tv_lb, tv_dl, tv_update_condition,
			tv_yuangong_update;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentAdapter mAdapetr;
	private ViewPager mViewPager;
	private LinearLayout f_update_linear_yg, f_update_linear_dz,
			f_update_linear_lb, f_update_linear_dl;
	private SPConfig spConfig;
	private ProgressDialog pbDialog;
	private ArrayList<String> text_title = new ArrayList<String>();
	/**
	 * Holds the full tier list from the latest response; it is static, so every instance shares
	 * it.
	 */
	public static ArrayList<Level_feeInfo> fee_list = new ArrayList<Level_feeInfo>();
	/**
	 * The shown tiers, in the same order as text_title. The adapter was given this exact list
	 * object, so it is changed in place with clear and add and never reassigned.
	 */
	public static ArrayList<Level_feeInfo> fee_really_list = new ArrayList<Level_feeInfo>();
	private HorizontalListViewAdapter hListViewAdapter;
	private HorizontalListView hListView;
	/**
	 * Last selected page; the delayed scroll in onPageSelected reads it when it runs, so quick
	 * swipes scroll to the newest page.
	 */
	private int p = 0;
	/**
	 * Tab drawables passed to the adapter; the last two entries are the same selector.
	 */
	private int[] img_id = { R.drawable.yg_head_selector,
			R.drawable.dz_head_selector, R.drawable.lb_head_selector,
			R.drawable.dl_head_selector, R.drawable.dl_head_selector };
	private ImageView tv_yg_icon, tv_dz_icon, tv_lb_icon, tv_dl_icon;
	/**
	 * Screen width in pixels, used by the adapter and by selectTab for item widths.
	 */
	private int mScreenWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_update_fate_list);
		spConfig = SPConfig.getInstance(this);
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		text_title.setText("费率详情");
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("加载中...");
		mScreenWidth = BaseTools.getWindowsWidth(this);
		initView();
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化控件
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);

		ImageView head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		head_img_left.setOnClickListener(this);
		initData();
		// Volley delivers responses on the main thread after initView returns, so this clear runs
		// before the callback adds tiers. The adapter created here also exists before the callback
		// calls setSelectIndex.
		int size=FateDetialActivity.fee_really_list.size();
		if(size>0){
			FateDetialActivity.fee_really_list.clear();
		}
		hListViewAdapter = new HorizontalListViewAdapter(
				getApplicationContext(), text_title, FateDetialActivity.fee_really_list,
				img_id, mScreenWidth);
		hListView.setAdapter(hListViewAdapter);
		hListView.setSelected(true);
		MyListener();
	}

	private void MyListener() {
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Moving the pager also fires onPageSelected, which updates the highlighted tab
				// and scrolls the list.
				mViewPager.setCurrentItem(position);
				hListViewAdapter.setSelectIndex(position);
			}
		});

	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int arg0) {
			mViewPager.setCurrentItem(arg0);
			p = arg0;
			hListViewAdapter.setSelectIndex(p);
			hListViewAdapter.notifyDataSetChanged();
			// Waits 300 ms after the adapter refresh before scrolling the list to the selected
			// tab.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					hListView.setSelection(p);
				}
			}, 300);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	};

	/**
	 * 
	 * @Title: initData
	 * @Description: 获取费率
	 */
	private void initData() {
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		// POST parameters come from GetMap; the body is parsed into Level_free by GsonRequest.
		Map<String, String> map = GetMap.getMap(FateDetialActivity.this);
		GsonRequest<Level_free> request = new GsonRequest<Level_free>(
				Request.Method.POST, WebSite.LEVEL_FREE, Level_free.class,
				new Response.Listener<Level_free>() {

					@Override
					public void onResponse(Level_free info) {
						// Anything but code 10000 with a list closes the progress dialog at once
						// and reports the failure; otherwise initFragment schedules its
						// dismissal.
						if (info.getResult().getCode() == 10000) {
							if (info.getData().getList() != null) {
								FateDetialActivity.fee_list = info.getData().getList();
								int leg=FateDetialActivity.fee_list.size();
								for (int i = 0; i < leg; i++) {
									// For tiers with is_show 1, 0, 1, 1, 0, three entries go into
									// both text_title and fee_really_list. Index i therefore names
									// the same tier in both lists.
									if(FateDetialActivity.fee_list.get(i).getIs_show()==1){
										text_title.add(FateDetialActivity.fee_list.get(i).getName());
										FateDetialActivity.fee_really_list
										.add(FateDetialActivity.fee_list.get(i));
									}

								}
								hListViewAdapter.setSelectIndex(0);
								initFragment();
								return;
							}
						}
						pbDialog.dismiss();
						Toast.makeText(FateDetialActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						pbDialog.dismiss();
						Toast.makeText(FateDetialActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}
				}, map);
		queue.add(request);
	}

	/**
	 * 
	 * @Title: initFragment
	 * @Description: 初始化Fragment
	 */
	private void initFragment() {
		fragments.clear();
		// text_title and fee_really_list grow together, so this count also bounds
		// fee_really_list.get(i).
		int count = text_title.size();
		for (int i = 0; i < count; i++) {
			// 循环
			Bundle data = new Bundle();
			data.putString("child_upgrade", FateDetialActivity.fee_really_list.get(i)
					.getChild_upgrade());
			data.putString("ftf_upgrade", FateDetialActivity.fee_really_list.get(i)
					.getFtf_upgrade());
			data.putString("fee_upgrade", FateDetialActivity.fee_really_list.get(i)
					.getFee_upgrade());
			String id = FateDetialActivity.fee_really_list.get(i).getId();
			data.putString("lfid", id);
			data.putString("level", FateDetialActivity.fee_really_list.get(i)
					.getLevel());
			data.putString("level_name", FateDetialActivity.fee_really_list.get(i)
					.getName());
			data.putInt("is_update", FateDetialActivity.fee_really_list.get(i)
					.getIs_update());
			// Every page receives the id of the first shown tier, whatever its own position.
			data.putString("first_id", FateDetialActivity.fee_really_list.get(0)
					.getId());
			FateDetialFragment fateFragment = new FateDetialFragment();
			fateFragment.setArguments(data);
			fragments.add(fateFragment);
		}

		mAdapetr = new FragmentAdapter(getSupportFragmentManager(), fragments);
		// ViewPager raises an offscreen limit below 1 to 1, so neighbouring pages are still
		// created.
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		// The dialog stays up for a further 2000 ms after the pages are attached.
		delay(2000);
	}

	/**
	 * 
	 * @Title: delay
	 * @Description: 延迟消除dialog
	 * @param i
	 */
	private void delay(int i) {
		// The Handler binds to the calling thread's looper; here that is the main thread, from the
		// Volley callback.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				pbDialog.dismiss();
			}
		}, i);
	}

	/**
	 * 
	 * @Title: setListViewPos
	 * @Description: 设置滚动条的位置
	 * @param pos
	 */
	private void setListViewPos(int pos) {
		hListView.setSelection(pos);
	}

	/**
	 * The item width is a quarter of the screen when there are four or more tiers, otherwise the
	 * screen divided by the count. For example, 1080 px with 6 tiers gives 270, and the list
	 * scrolls to x = 270 only when there are more than four. Any exception, such as a null child
	 * view, is swallowed.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < FateDetialActivity.fee_really_list.size(); i++) {
			try {
				View checkView = hListView.getChildAt(position);
				int width = checkView.getMeasuredWidth();
				int left = checkView.getLeft();
				int offset = width / 2 + left - mScreenWidth / 2;
				int mItemWidth;
				if (FateDetialActivity.fee_really_list.size() >= 4) {
					mItemWidth = mScreenWidth / 4;
				} else {
					mItemWidth = mScreenWidth / FateDetialActivity.fee_really_list.size();
				}
				if (FateDetialActivity.fee_really_list.size() > 4) {
					hListView.scrollTo(mItemWidth, 0);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Only forwards to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			FateDetialActivity.this.finish();
			break;
		default:
			break;
		}

	}
}
