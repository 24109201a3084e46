/*
 * A ScrollView that refuses to intercept any move that is more sideways than vertical, so children
 * that scroll horizontally keep the touch stream.
 */
package com.br.bravotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 横向滑动时不拦截事件的ScrollView，让内部的轮播图可以左右滑动
 */
public class MyScrollView extends ScrollView {

	private float downX, downY;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the ACTION_DOWN point: a move of 30px right and 10px down returns
			// false, so the child keeps the events.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
