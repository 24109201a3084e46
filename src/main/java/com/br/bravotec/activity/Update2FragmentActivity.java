/*
 * Shows the upgrade levels as swipeable pages, with labels for the previous and next levels and a
 * header image for each page. initView calls initData, which posts to LEVEL_FREE. On code 10000
 * with a non-null list, initData stores the list in the static fee_list and collects the names of
 * levels with is_show equal to 1 into text_title. It then calls initFragment, which builds one
 * UpdateFragment per shown level, passing that level's fields as arguments. pageListener records
 * the current page in p and refreshes the labels; the arrow clicks move to p-1 or p+1. text_title
 * and fragments must line up index for index, because the labels are read by page position.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.FragmentAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_feeInfo;
import com.br.bravotec.entity.Level_free;
import com.br.bravotec.fragment.UpdateFragment;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

public class Update2FragmentActivity extends FragmentActivity implements View.OnClickListener{
	

	private FragmentAdapter mAdapetr;
	private TextView text_update_middle;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> text_title = new ArrayList<String>();
	/**
	 * Index of the selected page; written in onPageSelected and read by the arrow clicks.
	 */
	private int p = 0;
	
	/**
	 * Header images, indexed directly by page position in onPageSelected.
	 */
	private int[] img_id = { 
			R.drawable.sj_lb,
			R.drawable.sj_tx,
			R.drawable.sj_yg,
			R.drawable.sj_dlr,
			R.drawable.sj_hhr };
	private ImageView img_head;
	private ViewPager mViewPager; 
	private LinearLayout linear_left;
	private LinearLayout linear_right;
	private TextView text_update_left;
	private TextView text_update_right;
	
	/**
	 * Static, so the last fetched list stays reachable from other classes; each successful
	 * response replaces it as a whole.
	 */
	public static ArrayList<Level_feeInfo> fee_list = new ArrayList<Level_feeInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment2_activity_update);
		TextView text_title1 = (TextView) findViewById(R.id.head_text_middle);
		TextView head_text_right = (TextView) findViewById(R.id.head_text_right);
		text_title1.setText("升级");
		head_text_right.setVisibility(View.VISIBLE);
		head_text_right.setText("收益分析");
		head_text_right.setOnClickListener(this);
		img_head = (ImageView) findViewById(R.id.f_update_img_head);
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		linear_left = (LinearLayout) findViewById(R.id.f_update_linear_left);
		linear_right = (LinearLayout) findViewById(R.id.f_update_linear_right);
		text_update_left = (TextView) findViewById(R.id.f_update_text_left);
		text_update_right = (TextView) findViewById(R.id.f_update_text_right);
		text_update_middle = (TextView) findViewById(R.id.f_update_text_middle);
		// The level request is started before the arrow listeners are attached; the pages appear
		// only when its response arrives.
		initData();
		MyListener();
	}

	/**
	 * 设置监听
	 */
	private void MyListener() {
		linear_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Moves one page back from the recorded index; the resulting onPageSelected
				// updates p and the labels.
				mViewPager.setCurrentItem(p-1);
			}
		});
		linear_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mViewPager.setCurrentItem(p+1);
			}
		});
	}											

	
	private void setChangelView() {
		initFragment();
	}
	
	
		
		/**
		 * 获取级别列表
		 */
		private void initData() {
			RequestQueue queue = Volley.newRequestQueue(this);
			Map<String, String> map = GetMap.getMap(this);
			GsonRequest<Level_free> request = new GsonRequest<Level_free>(Method.POST,WebSite.LEVEL_FREE,Level_free.class,
					new Response.Listener<Level_free>() {
						@Override
						public void onResponse(Level_free info) {
							
							// Any other code, or a null list, leaves the pager empty; the error
							// listener also does nothing.
							if(info.getResult().getCode() == 10000 && info.getData().getList()!=null){
								fee_list = info.getData().getList();
								int leg = fee_list.size();
								
								// Only shown levels get a title; for example, levels A, B, C with
								// is_show 1, 0, 1 give the titles [A, C].
								for(int i=0;i<leg;i++){
									if(fee_list.get(i).getIs_show() == 1){
										text_title.add(fee_list.get(i).getName());
									}
								}
								initFragment();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							
						}
					}, map);
			queue.add(request);
			
		}
		
	
	private void initFragment() {
		// The page list is cleared before it is rebuilt so that repeated calls do not duplicate
		// pages.
		fragments.clear();
		int count = fee_list.size();
		for(int i=0;i<count;i++){
			if(fee_list.get(i).getIs_show() != 1){
				continue;
			}
			Bundle data = new Bundle();
			// Hidden levels are skipped here as in initData, so each page matches its title.
			data.putString("child_upgrade", fee_list.get(i).getChild_upgrade());
			data.putString("ftf_upgrade", fee_list.get(i).getFtf_upgrade());
			data.putString("fee_upgrade", fee_list.get(i).getFee_upgrade());//升级费用
			data.putString("lfid", fee_list.get(i).getId());//级别id
			data.putString("level", fee_list.get(i).getLevel());//级别
			data.putString("level_name", fee_list.get(i).getName());//级别名
			data.putInt("is_update", fee_list.get(i).getIs_update());//是否可以升级
			// first_id always comes from index 0 of the full list, even when that level is hidden.
			data.putString("first_id", fee_list.get(0).getId());//列表中第一个级别的id
			UpdateFragment updateFragment = new UpdateFragment();
			updateFragment.setArguments(data);
			fragments.add(updateFragment);
		}
		mAdapetr = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		// With two or more titles, page 0 starts with only the right label (title 1) visible; with
		// one title both labels are hidden; with none, the labels are left untouched.
		if(text_title!=null && text_title.size()>1){
			linear_right.setVisibility(View.VISIBLE);
			linear_left.setVisibility(View.GONE);
			text_update_right.setText(text_title.get(1));
			text_update_middle.setText(text_title.get(0));
		}else if(text_title!=null && text_title.size() == 1){
			linear_right.setVisibility(View.GONE);
			linear_left.setVisibility(View.GONE);
			text_update_middle.setText(text_title.get(0));
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			p = position;
			img_head.setBackgroundResource(img_id[p]);
			if(position == 0){
				linear_left.setVisibility(View.GONE);
				linear_right.setVisibility(View.VISIBLE);
				text_update_right.setText(text_title.get(position+1));
			}else if(position == (text_title.size()-1)){
				linear_right.setVisibility(View.GONE);
				linear_left.setVisibility(View.VISIBLE);
				text_update_left.setText(text_title.get(position-1));
			}else{
				linear_right.setVisibility(View.VISIBLE);
				linear_left.setVisibility(View.VISIBLE);
				text_update_right.setText(text_title.get(position+1));
				text_update_left.setText(text_title.get(position-1));
			}
			text_update_middle.setText(text_title.get(position));
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}	
	@Override
	public void onClick(View c) {
		switch (c.getId()) {
			default:
				break;
		}
	}
	
}
