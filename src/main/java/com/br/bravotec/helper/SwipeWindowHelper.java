/*
 * Moves the window's decor view to follow a rightward drag that starts at the left edge.
 * processTouchEvent has to see each touch event before normal dispatch. A down inside edgeSize
 * arms tracking. Sliding starts once the horizontal travel passes touchSlop and exceeds the
 * vertical travel. At that point the views below are sent a cancel and the decor view is shifted.
 * On release the view either animates away and the Activity finishes, or the view snaps back.
 */
package com.br.bravotec.helper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

/**
 * 右滑返回：从屏幕左边缘向右拖动时页面跟随手指，松手时超过三分之一屏宽则关闭 Activity，否则回弹
 */
public class SwipeWindowHelper {
	private static final int EDGE_DP = 24;
	private final Window window;
	private final int edgeSize;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean tracking;
	private boolean sliding;

	public SwipeWindowHelper(Window window) {
		this.window = window;
		Context context = window.getContext();
		// Converts 24 dp to pixels. For example, at density 3.0 the edge strip is 72 px wide.
		edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 返回 true 表示事件已用于滑动，不再向下分发 */
	public boolean processTouchEvent(MotionEvent ev) {
		View content = window.getDecorView();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the decor view itself moves during the drag.
			// View-relative coordinates would shift along with it.
			downX = ev.getRawX();
			downY = ev.getRawY();
			tracking = downX <= edgeSize;
			sliding = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!tracking) {
				return false;
			}
			float dx = ev.getRawX() - downX;
			if (!sliding) {
				// Example with touchSlop 24: a move of dx 30, dy 10 starts sliding, while dx 30,
				// dy 40 does not, and that event passes on to normal dispatch.
				if (dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
					sliding = true;
					// A copy of the event with ACTION_CANCEL goes through normal dispatch, so
					// children drop their pressed or scrolling state. The copy is recycled after
					// use.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					window.superDispatchTouchEvent(cancel);
					cancel.recycle();
				} else {
					return false;
				}
			}
			// The offset is clamped at 0, so dragging back past the starting point never shifts
			// the page to the left.
			content.setTranslationX(Math.max(0, dx));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (!sliding) {
				return false;
			}
			sliding = false;
			float moved = content.getTranslationX();
			Context context = window.getContext();
			// Example: with a width of 1080, the view must have moved more than 360 px. The
			// context must also be an Activity, because finish is called on it.
			if (moved > content.getWidth() / 3f && context instanceof Activity) {
				content.animate().translationX(content.getWidth()).setDuration(150)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								((Activity) window.getContext()).finish();
							}
						});
			} else {
				content.animate().translationX(0).setDuration(150);
			}
			return true;
		default:
			// Other actions, such as extra pointers going down, are consumed only while a slide is
			// in progress.
			return sliding;
		}
	}
}
