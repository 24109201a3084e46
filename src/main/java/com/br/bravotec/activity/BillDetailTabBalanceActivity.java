/*
 * Shows two pages of balance bill details, a gathering list and a settlement list, in a ViewPager
 * under two tab labels, and opens the search screen set up for whichever page is current. onCreate
 * stores the user's level in the public static nameLv, fills the fragment list in initView and
 * only then builds the adapter from it in initTab. The position field is shared by the tab tap
 * listener, the page change listener and the search handler, and it decides which extras the
 * search intent carries.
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
import com.br.bravotec.fragment.GatheringBalanceFragment;
import com.br.bravotec.fragment.SettlementBalanceFragment;

import java.util.ArrayList;
import java.util.List;

public class BillDetailTabBalanceActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * tab
	 */
	private ViewPager mViewPager;
	private TextView tvGetMoney;
	private TextView tvTixian;
	String[] titles = new String[] { "收款", "提现" };

	/**
	 * Fragment
	 */
	private FragmentTabHost mTabHost;
	private BillDetialFragmentAdapter mAdapter;
	/**
	 * Index of the page last selected, 0 for gathering and 1 for settlement; it starts at 0 to
	 * match the first page the pager shows.
	 */
	private int position = 0;

	private SPConfig spConfig;
	public static String nameLv;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_bill_detail);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);
		spConfig = SPConfig.getInstance(BillDetailTabBalanceActivity.this);
		// The level comes from the saved user info and goes into a static field, so it replaces
		// whatever value an earlier instance of this screen left there.
		nameLv = spConfig.getUserInfo().getProfile().getLevel().getLevel();
		initView();
		initTab();
	}

	private void initView() {
		fragments.add(new GatheringBalanceFragment());
		fragments.add(new SettlementBalanceFragment());
	}

	private void initTab() {
		tvGetMoney = (TextView) findViewById(R.id.tv_bill_getmoney);
		tvTixian = (TextView) findViewById(R.id.tv_bill_tixian);

		tvGetMoney.setOnClickListener(new TabOnClickListener(0));
		tvTixian.setOnClickListener(new TabOnClickListener(1));
		// The starting look matches page 0: the gathering label is selected and blue and the
		// withdrawal label is white. onPageSelected applies the same styling on every later page
		// change.
		tvTixian.setTextColor(getResources().getColor(R.color.white));
		tvGetMoney.setTextColor(getResources().getColor(R.color.bill_bule));
		tvGetMoney.setSelected(true);
		tvTixian.setSelected(false);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mAdapter = new BillDetialFragmentAdapter(getSupportFragmentManager(),
				fragments);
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
			position = arg0;

			// The adapter holds two fragments, so only indexes 0 and 1 occur. Each case selects
			// one label and colours it blue while the other turns white.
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

		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
			// position is also updated in onPageSelected, so a swipe between pages changes it and
			// the search button uses the current tab.
			position = index;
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
					BillDetailTabBalanceActivity.this,
					BillDetailSearchActivity.class);
			// Page 0 sends currentF 0. Any other page sends currentF 1 and type_pos 1.
			if (currentFragment == 0) {
				intent.putExtra("current", 1);
				intent.putExtra("currentF", 0);
			} else {

				intent.putExtra("current", 1);
				intent.putExtra("currentF", 1);
				intent.putExtra("type_pos", 1);
			}
			// Putting current again replaces the value put in either branch above, so the intent
			// carries the page index itself. On page 1 it ends with current 1, currentF 1 and
			// type_pos 1.
			intent.putExtra("current", currentFragment);
			startActivity(intent);
			Log.e("currentFragment", currentFragment + "");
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
