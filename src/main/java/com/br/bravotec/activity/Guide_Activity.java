/*
 * Runs a three-page swipeable intro, then opens the main tab screen. Each page is a plain TextView
 * built in code, with its background from backgrounds and its text from texts at the same index.
 * The bottom button's label follows the selected page, and any tap on the button leaves the intro.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.br.bravotec.R;

/**
 * 首次启动功能引导页，看完或跳过后进入主界面
 */
public class Guide_Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * This array must have at least as many entries as texts, because the page count comes from
	 * texts while instantiateItem indexes both arrays by the same position.
	 */
	private int[] backgrounds = {R.drawable.new_guide_page1, R.drawable.new_guide_page2, R.drawable.new_guide_page3};
	private String[] texts = {"刷卡收款\n快速到账", "余额分润\n随时结算", "推广升级\n收益更多"};
	private Button btn_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_guide);
		btn_start = (Button) findViewById(R.id.guide_btn_start);
		btn_start.setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return texts.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(Guide_Activity.this);
				page.setBackgroundResource(backgrounds[position]);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(28);
				page.setTextColor(0xFFFFFFFF);
				page.setText(texts[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same view that instantiateItem returned, so a page that comes back
				// into range is built again from scratch.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, position 2 shows the "立即体验" label and positions 0 and 1 show
				// "跳过". A tap does the same thing whichever label is showing.
				btn_start.setText(position == texts.length - 1 ? "立即体验" : "跳过");
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public boolean supportSlideBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// 与欢迎页非首次启动时的去向相同
		startActivity(new Intent(this, Main_Tab_Activity.class));
		// Finishing removes the intro from the back stack, so pressing Back on the main screen
		// doesn't return to it.
		finish();
	}
}
