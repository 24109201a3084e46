/*
 * Pages horizontally through adapter items, keeping as children only the current item and its
 * neighbours and moving between them by scrolling one width. A drag, a fling or the auto-flow
 * timer calls snapToScreen, which animates the scroll with a Scroller. When that animation ends,
 * computeScroll shifts mCurrentIndex and resetViews rebuilds the children with the scroll back at
 * 0. Scroll changes and rebuilds are reported to the FlowIndicator if one is set.
 */
package com.br.bravotec.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向翻页的轮播控件：左右滑动或定时自动翻到下一张，翻页时通知指示器
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling speed in pixels per second beyond which a release turns the page, however short the
	 * drag was.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Adapter mAdapter;
	private int mCurrentIndex;
	/** 第一个子View对应的adapter位置 */
	private int mFirstIndex;
	/**
	 * Step (-1, 0 or 1) of the running snap, added to mCurrentIndex when the snap ends or is cut
	 * short.
	 */
	private int pendingDirection;
	/**
	 * setmSideBuffer keeps this at 1 or more, so the modulo uses below never divide by zero.
	 */
	private int mSideBuffer = 1;
	private long timeSpan = 3000;
	private boolean autoFlow;
	private FlowIndicator mIndicator;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMaximumVelocity;
	private float mLastMotionX, mDownX, mDownY;
	private boolean mDragging;
	private final Handler handler = new Handler();

	/**
	 * Turns to the next item while no drag is in progress and there are at least two items; on the
	 * last item it jumps back to item 0 without animation.
	 */
	private final Runnable autoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mDragging && mAdapter != null && mAdapter.getCount() > 1) {
				if (mCurrentIndex < mAdapter.getCount() - 1) {
					snapToScreen(1);
				} else {
					setSelection(0);
				}
			}
			handler.postDelayed(this, timeSpan);
		}
	};

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mCurrentIndex = 0;
		resetViews();
	}

	/** 实际图片张数，指示器按它画点 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = Math.max(1, sideBuffer);
		if (mIndicator instanceof View) {
			((View) mIndicator).requestLayout();
		}
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(autoFlowRunnable);
		handler.postDelayed(autoFlowRunnable, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(autoFlowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	public View getSelectedView() {
		return findChildFor(mCurrentIndex);
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Clamped to the adapter range, e.g. 7 with 5 items selects 4; the animation is dropped
		// and pendingDirection cleared so they cannot shift the new index.
		mCurrentIndex = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		mScroller.forceFinished(true);
		pendingDirection = 0;
		resetViews();
	}

	private View findChildFor(int index) {
		// Children begin at adapter position mFirstIndex, so index 3 with mFirstIndex 2 is child
		// 1; an index outside the kept window gives null.
		int i = index - mFirstIndex;
		return i >= 0 && i < getChildCount() ? getChildAt(i) : null;
	}

	/** 只保留当前页和前后各一页 */
	private void resetViews() {
		removeAllViewsInLayout();
		scrollTo(0, 0);
		if (mAdapter != null && mAdapter.getCount() > 0) {
			mCurrentIndex = Math.min(mCurrentIndex, mAdapter.getCount() - 1);
			// The window is one item either side, cut at the ends: with 5 items, index 0 keeps 0
			// and 1, index 2 keeps 1 to 3, and index 4 keeps 3 and 4.
			mFirstIndex = Math.max(0, mCurrentIndex - 1);
			for (int index = mFirstIndex; index <= mCurrentIndex + 1; index++) {
				if (index < mAdapter.getCount()) {
					View child = mAdapter.getView(index, null, this);
					addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
				}
			}
			if (mIndicator != null) {
				// The indicator gets the index wrapped by the dot count, e.g. item 5 with 3 dots
				// marks dot 2.
				mIndicator.onSwitched(getSelectedView(), mCurrentIndex % mSideBuffer);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
		int childHeightSpec = exact ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, exact ? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Pages sit one width apart relative to the current one, e.g. mFirstIndex 1 and
			// current 2 put the children at -width, 0 and +width.
			int left = (mFirstIndex + i - mCurrentIndex) * width;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			finishScroll();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// Takes over only a move past the touch slop that is more horizontal than vertical;
			// vertical moves are left unintercepted.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		default:
			break;
		}
		return mDragging;
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		mLastMotionX = ev.getX();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			finishScroll();
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev);
			}
			if (mDragging) {
				int deltaX = (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				int x = getScrollX() + deltaX;
				// A drag is limited to one width either way, and to 0 toward a side that has no
				// neighbour at the first or last item.
				int min = mCurrentIndex > 0 ? -getWidth() : 0;
				int max = mCurrentIndex < mAdapter.getCount() - 1 ? getWidth() : 0;
				scrollTo(Math.max(min, Math.min(max, x)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			int direction = 0;
			// A fast leftward fling or a drag past half a width goes to the next item if there is
			// one, and the mirror case goes to the previous; otherwise the page springs back. E.g.
			// with width 1080, scrollX 600 and a slow release give direction 1.
			if ((velocityX < -SNAP_VELOCITY || getScrollX() > getWidth() / 2) && mCurrentIndex < mAdapter.getCount() - 1) {
				direction = 1;
			} else if ((velocityX > SNAP_VELOCITY || getScrollX() < -getWidth() / 2) && mCurrentIndex > 0) {
				direction = -1;
			}
			snapToScreen(direction);
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}

	/** 滚到前一页(-1)、当前页(0)或后一页(1) */
	private void snapToScreen(int direction) {
		// Before the first layout the width is 0, so the index moves at once without animation.
		if (getWidth() == 0) {
			mCurrentIndex += direction;
			resetViews();
			return;
		}
		int targetX = direction * getWidth();
		int dx = targetX - getScrollX();
		// Duration in ms equals the distance in px with a 200 ms floor, e.g. 1080 px takes 1080
		// ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.max(200, Math.abs(dx)));
		pendingDirection = direction;
		invalidate();
	}

	/** 立即结束正在进行的翻页动画 */
	private void finishScroll() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			mCurrentIndex += pendingDirection;
			pendingDirection = 0;
			resetViews();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (pendingDirection != 0 && !mDragging) {
			final int direction = pendingDirection;
			pendingDirection = 0;
			post(new Runnable() {
				@Override
				public void run() {
					mCurrentIndex += direction;
					resetViews();
				}
			});
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// Adds the current item's place in the dot row so the indicator sees an absolute
			// offset, e.g. item 1 with at least two dots, width 1080 and scroll 540 reports 1620,
			// which the indicator reads as page 1.5.
			int base = (mCurrentIndex % mSideBuffer) * getWidth();
			mIndicator.onScrolled(base + h, v, base + oldh, oldv);
		}
	}
}
