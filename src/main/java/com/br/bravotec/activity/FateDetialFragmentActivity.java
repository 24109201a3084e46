/*
 * Fetches the fee levels from the server, keeps the ones flagged for display, and shows each one
 * as a page of a ViewPager with up to four tabs above it. onCreate sets up a loading dialog and
 * calls initView, which starts the request in initData. The response fills the static fee_list and
 * fee_really_list and the text_title list, and only then does initFragment label the tabs and
 * build one FateDetialFragment per title. Tab clicks and page swipes both end in initTextImgColor,
 * so the highlighted tab follows the current page either way. Both lists are public and static, so
 * other classes can still read them after this activity finishes.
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
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_feeInfo;
import com.br.bravotec.entity.Level_free;
import com.br.bravotec.fragment.FateDetialFragment;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 费率详情 里面的 4中 日后的所有费率
 * 
 */
public class FateDetialFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	
	
	 
	private SPConfig spConfig;

	private ProgressDialog pbDialog;

	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentAdapter mAdapetr;
	/**
	 * Tab titles, one per shown fee level, in the same order as fee_really_list; initFragment uses
	 * its size as the page count.
	 */
	private ArrayList<String> text_title = new ArrayList<String>();

	/**
	 * Replaced as a whole by the server's list on each successful response; initFragment reads its
	 * first entry for first_id even when that entry is hidden.
	 */
	public static ArrayList<Level_feeInfo> fee_list = new ArrayList<Level_feeInfo>();
	/**
	 * Holds the fetched entries with is_show == 1, in server order; fragment i reads entry i, so it
	 * must be cleared before each fill.
	 */
	public static ArrayList<Level_feeInfo> fee_really_list = new ArrayList<Level_feeInfo>();

	private TextView tv_update_condition;

	private LinearLayout f_update_linear_yg, f_update_linear_dz,
			f_update_linear_lb, f_update_linear_dl;

	private TextView tv_yg, tv_dz, tv_lb, tv_dl, tv_yuangong_update;

	private ImageView tv_yg_icon, tv_dz_icon, tv_lb_icon, tv_dl_icon;

	/**
	 * Holds the current page index. It is set by onPageSelected and also by each
	 * TabOnClickListener constructor, so after MyListener runs it holds 3 until a page is
	 * selected.
	 */
	private int p = 0;// 当前选中的页
	private int[] img_id = { R.drawable.sj_yg, R.drawable.sj_tx,
			R.drawable.sj_lb, R.drawable.sj_dlr, R.drawable.sj_hhr };

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		setContentView(R.layout.fragment_activity_all_update_fate_list);
		
		spConfig = SPConfig.getInstance(this);

		TextView head_text_middle = (TextView) findViewById(R.id.head_text_middle);
		head_text_middle.setText("费率详情");

		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("加载中...");

		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		f_update_linear_yg = (LinearLayout) findViewById(R.id.f_update_linear_yg);
		f_update_linear_dz = (LinearLayout) findViewById(R.id.f_update_linear_dz);
		f_update_linear_lb = (LinearLayout) findViewById(R.id.f_update_linear_lb);
		f_update_linear_dl = (LinearLayout) findViewById(R.id.f_update_linear_dl);

		tv_yg = (TextView) findViewById(R.id.f_update_text_middle_yg);
		tv_dz = (TextView) findViewById(R.id.f_update_text_middle_dz);
		tv_lb = (TextView) findViewById(R.id.f_update_text_middle_lb);
		tv_dl = (TextView) findViewById(R.id.f_update_text_middle_dl);

		tv_yg_icon = (ImageView) findViewById(R.id.f_update_img_head_yg);
		tv_dz_icon = (ImageView) findViewById(R.id.f_update_img_head_dz);
		tv_lb_icon = (ImageView) findViewById(R.id.f_update_img_head_lb);
		tv_dl_icon = (ImageView) findViewById(R.id.f_update_img_head_dl);

		ImageView head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);

		// The request is asynchronous and this returns at once. The ViewPager has no adapter until
		// the response arrives, so the colours and click listeners below are set before any page
		// exists.
		initData();// 加载 数据
		// Highlights tab 0 to match the ViewPager's starting page.
		initTextImgColor(0);// 初始 下文字 颜色值 初始化图为默认
		MyListener();

		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		ChangeStyleUtil.selectStyleMethod(this, 0, new RelativeLayout[] { head_top_bg });

	}

	/**
	 * 监听
	 */
	private void MyListener() {
		// Positions 0 to 3 follow the same tab order that initFragment and initTextImgColor use.
		f_update_linear_yg.setOnClickListener(new TabOnClickListener(0));
		f_update_linear_dz.setOnClickListener(new TabOnClickListener(1));
		f_update_linear_lb.setOnClickListener(new TabOnClickListener(2));
		f_update_linear_dl.setOnClickListener(new TabOnClickListener(3));
	}

	/**
	 * 加载页面数据
	 */
	private void setChangelView() {

		initFragment();

	}

	/**
	 * 访问网络加载数据
	 */
	private void initData() {

		// The callbacks dismiss it in every branch: at once on error or an unusable result, or
		// 2000 ms after initFragment on success.
		pbDialog.show();
		// 获取 所有费率
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// Loads all fee levels. Only code 10000 with a non-null list builds pages; any other
		// result, and onErrorResponse, close the loading dialog.
		GsonRequest<Level_free> request = new GsonRequest<Level_free>(
				Request.Method.POST, WebSite.LEVEL_FREE, Level_free.class,
				new Response.Listener<Level_free>() {
					@Override
					public void onResponse(Level_free m) {

						if (m.getResult().getCode() == 10000) {
							if (m.getData().getList() != null) {

								fee_list = m.getData().getList();// 所有 费率 数组
								int leg = fee_list.size();

								fee_really_list.clear();
								// Worked case: five entries with is_show 1,0,1,1,1 give text_title
								// four names and fee_really_list entries 0,2,3,4, which become
								// pages 0 to 3.
								for (int ig = 0; ig < leg; ig++) {

									// Only entries with is_show == 1 get a title and go into
									// fee_really_list, so titles and entries line up.
									if (fee_list.get(ig).getIs_show() == 1) {// 如果该笔数据需要 显示
										text_title
												.add(fee_list.get(ig).getName());
										fee_really_list.add(fee_list.get(ig));
									}

								}

								// This is the only call. initFragment indexes fee_really_list by
								// text_title positions, so both lists must be filled first and be
								// the same length.
								initFragment();
								
							} else {
								pbDialog.dismiss();
							}

						} else {
							pbDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pbDialog.dismiss();
						Toast.makeText(FateDetialFragmentActivity.this, "加载失败",
								Toast.LENGTH_SHORT).show();
					}
				}, map);

		queue.add(request);

	}

	/**
	 * Only the first four titles reach a tab label. A fifth shown level still gets its own page
	 * but no tab, and selecting that page leaves every tab grey because initTextImgColor has no
	 * case for 4.
	 */
	private void initFragment() {
		// 页面 标题文字
		
		for (int leg2 = 0; leg2 < text_title.size(); leg2++) {

			switch (leg2) {
			case 0:
				tv_yg.setText(text_title.get(leg2));
				break;
			case 1:
				tv_dz.setText(text_title.get(leg2));
				break;
			case 2:
				tv_lb.setText(text_title.get(leg2));
				break;
			case 3:
				tv_dl.setText(text_title.get(leg2));
				break;

			default:

				break;
			}

		}

		// fragment 数据信息
		fragments.clear();
		// The page count is the number of titles; fee_really_list needs at least that many
		// entries, or get(leg) throws.
		int or = text_title.size();
		for (int leg = 0; leg < or; leg++) {
			Bundle data = new Bundle();
			data.putString("child_upgrade",
					fee_really_list.get(leg).getChild_upgrade());
			data.putString("ftf_upgrade",
					fee_really_list.get(leg).getFtf_upgrade());
			data.putString("fee_upgrade",
					fee_really_list.get(leg).getFee_upgrade());
			data.putString("lfid", fee_really_list.get(leg).getId());
			data.putString("level", fee_really_list.get(leg).getLevel());
			data.putString("level_name", fee_really_list.get(leg).getName());
			data.putInt("is_update", fee_really_list.get(leg).getIs_update());
			// Every page gets the same value, the id of the first entry in fee_list, whether that
			// entry is shown or hidden.
			data.putString("first_id", fee_list.get(0).getId());

			FateDetialFragment fateFragment = new FateDetialFragment();
			fateFragment.setArguments(data);
			fragments.add(fateFragment);
		}

		mAdapetr = new FragmentAdapter(getSupportFragmentManager(), fragments);
		// ViewPager raises limits below 1 to 1, so the pages next to the current one are still
		// created ahead of time.
		mViewPager.setOffscreenPageLimit(0);// 预加载级别
		mViewPager.setAdapter(mAdapetr);
		// Swipes reach the tab highlight only through this listener.
		mViewPager.setOnPageChangeListener(pageListener);

		// 延迟关闭加载框
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pbDialog.dismiss();
			}
		}, 2000);

	}

	/**
	 * 设置被选中tab中字体等颜色和图片变亮等方法
	 * 
	 * @param postion
	 */
	private void initTextImgColor(int postion) {

		// 初始化字体颜色
		tv_yg.setTextColor(getResources().getColor(R.color.text_gray_color));
		tv_dz.setTextColor(getResources().getColor(R.color.text_gray_color));
		tv_lb.setTextColor(getResources().getColor(R.color.text_gray_color));
		tv_dl.setTextColor(getResources().getColor(R.color.text_gray_color));

		tv_yg_icon.setBackgroundResource(R.drawable.yg_unclick_icon);
		tv_dz_icon.setBackgroundResource(R.drawable.dz_unclick_icon);
		tv_lb_icon.setBackgroundResource(R.drawable.lb_unclick_icon);
		tv_dl_icon.setBackgroundResource(R.drawable.dl_unclick_icon);

		// Every tab is first reset to grey text and its unclicked icon, then only the tab at
		// postion is lit. Any postion outside 0 to 3 leaves all four in the reset state.
		switch (postion) {
		case 0:
			tv_yg.setTextColor(getResources().getColor(R.color.yellow_new));
			tv_yg_icon.setBackgroundResource(R.drawable.yg_click_icon);
			break;
		case 1:
			tv_dz.setTextColor(getResources().getColor(R.color.yellow_new));
			tv_dz_icon.setBackgroundResource(R.drawable.dz_click_icon);
			break;
		case 2:
			tv_lb_icon.setBackgroundResource(R.drawable.lb_click_icon);
			tv_lb.setTextColor(getResources().getColor(R.color.yellow_new));
			break;
		case 3:
			tv_dl_icon.setBackgroundResource(R.drawable.dl_click_icon);
			tv_dl.setTextColor(getResources().getColor(R.color.yellow_new));
			break;

		default:
			break;
		}

	}

	/**
	 * 初始点击事件 以 备 筛选自己的所需界面
	 * 
	 */
	public class TabOnClickListener implements View.OnClickListener {

		private int index = 0;

		/**
		 * Stores the tab's page index, and also overwrites the activity's p when the listener is
		 * built, not when it is clicked.
		 */
		public TabOnClickListener(int i) {
			index = i;
			p = index;
		}

		@Override
		public void onClick(View v) {

			// ViewPager fires onPageSelected only when the page changes, so the recolour here also
			// covers a click on the tab already shown.
			mViewPager.setCurrentItem(index);
			initTextImgColor(index);// 初始化 下文字 颜色值
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {

			// The page is already current here, so ViewPager returns early and onPageSelected does
			// not fire again.
			mViewPager.setCurrentItem(arg0);
			p = arg0;
			initTextImgColor(p);// 初始化 下文字 颜色值
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		// head_img_left is the only view that initView registers with this listener.
		switch (v.getId()) {

		case R.id.head_img_left:

			finish();

			break;

		default:
			break;
		}

	}

}
