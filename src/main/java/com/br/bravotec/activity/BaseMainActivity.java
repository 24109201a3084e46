/*
 * Tab-host base activity that repeats BaseActivity's swipe-back routing. Touches go first to a
 * SwipeWindowHelper created lazily on the first event and reach normal dispatch only if the helper
 * doesn't consume them, unless a subclass returns false from supportSlideBack.
 */
package com.br.bravotec.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.br.bravotec.helper.SwipeWindowHelper;

public class BaseMainActivity extends TabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// 如果不支持右滑返回，走系统Activity的thouchEvent方法。
		if (!supportSlideBack()) {
			handled = super.dispatchTouchEvent(ev);
		} else {
			if (mSwipeWindowHelper == null) {
				mSwipeWindowHelper = new SwipeWindowHelper(getWindow());
			}
			// 如果接受处理了，直接返回，否则继续向下传递。
			handled = mSwipeWindowHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
		}
		return handled;
	}
	/**
	 * 是否支持右滑返回上一个页面, 默认支持
	 */
	public boolean supportSlideBack() {
		return true;
	}
	private SwipeWindowHelper mSwipeWindowHelper;
}
