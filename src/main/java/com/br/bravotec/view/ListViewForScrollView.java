/*
 * Subclass of MyShengJiListView whose only change is turning off that class's scrollbar option at
 * construction.
 */
package com.br.bravotec.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌套在ScrollView中、按全部内容高度显示的ListView
 */
public class ListViewForScrollView extends MyShengJiListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHaveScrollbar(false);
	}
}
