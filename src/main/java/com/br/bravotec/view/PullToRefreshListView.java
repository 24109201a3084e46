/*
 * A vertical container that holds a text header and a ListView and implements pull-to-refresh. The
 * container intercepts a downward drag only while the list is scrolled to its top, then grows the
 * header by half the finger distance. Past a fixed height the header offers release, and lifting
 * the finger there enters the refreshing state and holds the header open. Each state change
 * updates the header text and is reported to the listener. The caller ends a refresh with
 * onRefreshComplete, which collapses the header.
 */
package com.br.bravotec.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：头部"下拉刷新"；状态变化通过OnChangeStateListener通知（3为刷新中）
 */
public class PullToRefreshListView extends LinearLayout {

	/**
	 * These values reach the listener as plain ints.
	 */
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	private static final int STATE_DONE = 4;

	private final TextView header;
	private final ListView list;
	private final int touchSlop;
	/**
	 * 60dp, so 120px at density 2; a pull at or beyond this header height arms the refresh.
	 */
	private final int triggerHeight;
	private int state = STATE_DONE;
	private float downY;
	private OnChangeStateListener listener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setText("下拉刷新");
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		// The header starts at zero height, so it stays hidden until setHeaderHeight gives it a
		// height.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		list = new ListView(context);
		// Zero height with weight 1 gives the list all the remaining space.
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public ListView getList() {
		return list;
	}

	public void setOnChangeStateListener(OnChangeStateListener listener) {
		this.listener = listener;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		setHeaderHeight(0);
		changeState(STATE_DONE);
	}

	private void changeState(int newState) {
		// Repeated states are dropped, so the listener sees each transition once even though every
		// move event calls this method.
		if (state == newState) {
			return;
		}
		state = newState;
		switch (newState) {
		case STATE_RELEASE:
			header.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			header.setText("正在刷新...");
			break;
		default:
			header.setText("下拉刷新");
			break;
		}
		if (listener != null) {
			listener.onChangeState(this, newState);
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	private boolean isListAtTop() {
		// An empty list counts as being at the top; otherwise the first row must be position 0
		// with its top not above the list's padding.
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward drag beyond the touch slop, with the list at its top and no refresh
			// running, is taken over; after that the events go to onTouchEvent.
			return state != STATE_REFRESHING && ev.getY() - downY > touchSlop && isListAtTop();
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh all touches are refused until onRefreshComplete resets the state.
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Halving gives the pull resistance: a 150px drag makes a 75px header, and upward
			// drags clamp to 0.
			int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
			setHeaderHeight(pull);
			changeState(pull >= triggerHeight ? STATE_RELEASE : STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release in the armed state starts a refresh with the header held at triggerHeight;
			// any shorter pull collapses the header. CANCEL is handled the same way as UP.
			if (state == STATE_RELEASE) {
				setHeaderHeight(triggerHeight);
				changeState(STATE_REFRESHING);
			} else {
				setHeaderHeight(0);
				changeState(STATE_DONE);
			}
			return true;
		default:
			return true;
		}
	}

	public interface OnChangeStateListener {
		void onChangeState(PullToRefreshListView container, int state);
	}
}
