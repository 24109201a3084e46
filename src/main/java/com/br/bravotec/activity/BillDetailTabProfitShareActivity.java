/*
 * Shows a profit page and a profit-share detail page as two pages of a ViewPager under two labels,
 * and opens the search screen set up for whichever page is current. Both tab taps and page swipes
 * write the shared position field, which the search button reads. Each page change restyles the
 * two labels so the current one is selected and blue. onCreate stores the user level in the static
 * nameLv, fills the fragment list and only then builds the adapter from it.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.BillDetialFragmentAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.fragment.DetailProfitShareFragment;
import com.br.bravotec.fragment.ProfitFragment;

import java.util.ArrayList;
import java.util.List;

public class BillDetailTabProfitShareActivity extends BaseActivity implements
		View.OnClickListener {
	 private ViewPager mViewPager;
	 private TextView tvGetMoney;
	 private TextView tvTixian;
	 String[] titles = new String[] { "收入", "提现" };
	 /**
	  * Current page index: 0 is profit and 1 is profit-share detail. The search handler reads it
	  * to pick the intent extras.
	  */
	 private int position = 0;
	 /** Fragment */
	 private FragmentTabHost mTabHost;
	 private BillDetialFragmentAdapter mAdapter;

	 /** 分润明细用 */
	 private List<Fragment> fragments = new ArrayList<Fragment>();

	 private SPConfig spConfig;
	 public static String nameLv;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_bill_detail);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);
		spConfig = SPConfig.getInstance(BillDetailTabProfitShareActivity.this);
		nameLv = spConfig.getUserInfo().getProfile().getLevel().getLevel();
		initView();
		// Reset to 0 before the pager exists, matching the first page the pager will show.
		position = 0;

		initTab();
	}

private void initView() {
	// The order here fixes the page indexes: profit is 0 and detail is 1, matching the two labels
	// and the search branches.
	fragments.add(new ProfitFragment());
	fragments.add(new DetailProfitShareFragment());
}

private void initTab() {

	tvGetMoney = (TextView)findViewById(R.id.tv_bill_getmoney);
	tvTixian = (TextView)findViewById(R.id.tv_bill_tixian);
	
	tvGetMoney.setOnClickListener(new TabOnClickListener(0));
	tvTixian.setOnClickListener(new TabOnClickListener(1));
	
	// The starting styling matches page 0, with the profit label selected and blue.
	tvTixian.setTextColor(getResources().getColor(R.color.white));
	tvGetMoney.setTextColor(getResources().getColor(R.color.bill_bule));
	tvGetMoney.setSelected(true);
	tvTixian.setSelected(false);
	
	
	mViewPager = (ViewPager)findViewById(R.id.id_viewpager);
	mAdapter = new BillDetialFragmentAdapter(getSupportFragmentManager(), fragments);
	mViewPager.setAdapter(mAdapter);
	mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());
}

	/**
	 * tab切换
	 */
	public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Recording the index here keeps position in step with swipes, not only with taps.
			position = arg0;
			switch (arg0) {
			case 0:
				tvGetMoney.setSelected(true);
				tvTixian.setSelected(false);
				tvTixian.setTextColor(getResources().getColor(R.color.white));
				tvGetMoney.setTextColor(getResources().getColor(
						R.color.bill_bule));
				break;
			case 1:
				tvTixian.setSelected(true);
				tvGetMoney.setSelected(false);
				tvTixian.setTextColor(getResources().getColor(R.color.bill_bule));
				tvGetMoney.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 
	 * @Description: 页卡切换监听
	 * 
	 */
	public class TabOnClickListener implements View.OnClickListener {

		public TabOnClickListener(int i) {
			index = i;
		}

		private int index = 0;

		@Override
		public void onClick(View v) {
			// Set before switching pages; swipes update position in onPageSelected, so it follows
			// the current page.
			position = index;
			mViewPager.setCurrentItem(index);
			// Logs the tapped index only; it has no effect on behaviour.
			Log.e("currentFragment111111111111", index + "");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.img_search:
			int currentFragment;
			currentFragment = position;
			Intent intent = new Intent(
					BillDetailTabProfitShareActivity.this,
					BillDetailSearchActivity.class);
			// Page 0 sends current 0 and currentF 2 with no type_pos. Page 1 sends current 1,
			// currentF 1 and type_pos 2.
			if (position == 0) {
				intent.putExtra("current", 0);
				intent.putExtra("currentF", 2);
			}else {
				intent.putExtra("current", 1);
				intent.putExtra("currentF", 1);
				intent.putExtra("type_pos", 2);
			}
			startActivity(intent);
			Log.e("currentFragmentcurrentFragmentcurrentFragmentcurrentFragment", currentFragment + "");
			break;
		default:
			break;
		}

	}

	/**
	 * Only forwards to the superclass; this screen does nothing of its own with results.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
