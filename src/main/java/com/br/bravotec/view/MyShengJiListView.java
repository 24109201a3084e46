/*
 * A ListView that, once its scrollbar is switched off, measures tall enough to show every row, so
 * an enclosing ScrollView does the scrolling.
 */
package com.br.bravotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 无滚动条时按全部内容高度显示的ListView，可嵌套在ScrollView中
 */
public class MyShengJiListView extends ListView {

	private boolean haveScrollbar = true;

	public MyShengJiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
		// The new mode takes effect on the measure pass that this call schedules.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!haveScrollbar) {
			// Shifting right by two keeps the size within MeasureSpec's size bits, and AT_MOST
			// lets the list report its full height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
