package com.br.bravotec.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：头部"下拉刷新"，底部"加载更多"；状态变化通过OnChangeStateListener通知（3为刷新中）
 */
public class PullToRefreshListView extends LinearLayout {

	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	private static final int STATE_DONE = 4;
	private static final int STATE_LOAD_MORE = 5;

	private final TextView header;
	private final TextView footer;
	private final InnerList list;
	private final int touchSlop;
	private final int triggerHeight;
	private int state = STATE_DONE;
	private float downY;
	private boolean atEnd;
	private OnChangeStateListener listener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerHeight = (int) (60 * density);
		header = newText(context, "下拉刷新");
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		list = new InnerList(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = newText(context, "加载更多");
		footer.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		list.addFooterView(footer, null, false);
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		return tv;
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
			return state != STATE_REFRESHING && ev.getY() - downY > touchSlop && isListAtTop();
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
			setHeaderHeight(pull);
			changeState(pull >= triggerHeight ? STATE_RELEASE : STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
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

	/** 列表滚到底部时通知加载更多；调用者自己设置的OnScrollListener照常收到回调 */
	private class InnerList extends ListView implements AbsListView.OnScrollListener {

		private OnScrollListener outer;

		InnerList(Context context) {
			super(context);
			super.setOnScrollListener(this);
		}

		@Override
		public void setOnScrollListener(OnScrollListener l) {
			outer = l;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (outer != null) {
				outer.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (outer != null) {
				outer.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			boolean end = totalItemCount > getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount;
			if (end && !atEnd && listener != null) {
				listener.onChangeState(PullToRefreshListView.this, STATE_LOAD_MORE);
			}
			atEnd = end;
		}
	}

	public interface OnChangeStateListener {
		void onChangeState(PullToRefreshListView container, int state);
	}
}
