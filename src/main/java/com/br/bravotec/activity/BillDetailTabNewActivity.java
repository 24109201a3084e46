/*
 * Shows the regular gathering and settlement bill lists as two pages of a ViewPager under two tab
 * labels, and opens the search screen for the page on display. Tapping a label moves the pager,
 * and the pager's page change callback restyles both labels. The search button reads the pager's
 * current item directly and passes it on. onCreate stores the user level in the static nameLv and
 * fills the fragment list before the adapter that reads it is created.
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
import com.br.bravotec.fragment.GatheringFragment;
import com.br.bravotec.fragment.SettlementFragment;

import java.util.ArrayList;
import java.util.List;

public class BillDetailTabNewActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * tab
	 */
	private ViewPager mViewPager;
	private TextView tvGetMoney;
	private TextView tvTixian;
	String[] titles = new String[] {"收款","提现"};
	
	/**Fragment*/
	private FragmentTabHost mTabHost;
	private BillDetialFragmentAdapter mAdapter;
	private int position;

	private SPConfig spConfig;
	public static String nameLv;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_bill_detail);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);
		spConfig = SPConfig.getInstance(BillDetailTabNewActivity.this);
		// The level is kept in a static field, so it replaces the value left by any earlier
		// instance of this screen.
		nameLv = spConfig.getUserInfo().getProfile().getLevel().getLevel();
		initView();
		initTab();
	}
	
	private void initView(){
		fragments.add(new GatheringFragment());
		fragments.add(new SettlementFragment());
	}
	private void initTab() {
		tvGetMoney = (TextView)findViewById(R.id.tv_bill_getmoney);
		tvTixian = (TextView)findViewById(R.id.tv_bill_tixian);
		
		tvGetMoney.setOnClickListener(new TabOnClickListener(0));
		tvTixian.setOnClickListener(new TabOnClickListener(1));
		
		// The starting styling matches page 0: the gathering label is selected and blue and the
		// withdrawal label is white.
		tvTixian.setTextColor(getResources().getColor(R.color.white));
		tvGetMoney.setTextColor(getResources().getColor(R.color.bill_bule));
		tvGetMoney.setSelected(true);
		tvTixian.setSelected(false);
		
		mViewPager = (ViewPager)findViewById(R.id.id_viewpager);
		// The adapter is given the list that initView filled, so initView must run before this
		// method.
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
			
			// Unlike the tap listener, this callback never writes position. It only swaps which
			// label is selected and blue for page index 0 or 1.
			switch (arg0) {
			case 0:
				tvGetMoney.setSelected(true);
				tvTixian.setSelected(false);
				tvTixian.setTextColor(getResources().getColor(R.color.white));
				tvGetMoney.setTextColor(getResources().getColor(R.color.bill_bule));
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
		
		  public TabOnClickListener(int i){
			  index = i;
		  }
		  private int index = 0; 
		  @Override 
		  public void onClick(View v) { 
			  mViewPager.setCurrentItem(index);
			  // Only tab taps update position; swiping pages leaves it at the last tapped index,
			  // so search reads the shown page from the pager instead.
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
			// The pager's own index gives the right page whether it was reached by a tap or a
			// swipe.
			currentFragment = mViewPager.getCurrentItem();
			Intent intent = new Intent(BillDetailTabNewActivity.this, BillDetailSearchActivity.class);
			// Both extras carry the same index. On the second page, for example, current and
			// currentF are both 1, and no type_pos is sent.
			intent.putExtra("current", currentFragment);
			intent.putExtra("currentF", currentFragment);
			startActivity(intent);
			Log.e("currentFragment", currentFragment+"");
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
