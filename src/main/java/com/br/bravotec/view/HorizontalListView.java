/*
 * Horizontal AdapterView that creates every adapter item at once and lays them side by side,
 * scrolling by moving its own scroll offset. setAdapter and the data observer both call rebuild,
 * which replaces all children. A GestureDetector fed from dispatchTouchEvent turns drags into
 * clamped scrollTo calls and taps into item clicks.
 */
package com.br.bravotec.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列、可左右拖动的列表（条目不多时使用，全部条目一次建好）
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int selection = INVALID_POSITION;
	private final GestureDetector detector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming onDown lets the detector report the scroll and tap events that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so the content scrolls
				// forward.
				scrollTo(getScrollX() + (int) distanceX, 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Converts the tap to content coordinates: a tap at 50 px with scrollX 300 hits
				// content x 350.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index equals the adapter position, because rebuild adds items
						// in order.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	private void rebuild() {
		// Every child is discarded and recreated with no recycling, since convertView is always
		// null.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// Items without layout params take their natural width and the full height.
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return selection >= 0 && selection < getChildCount() ? getChildAt(selection) : null;
	}

	/** 选中并滚动到该条目，使其可见 */
	@Override
	public void setSelection(int position) {
		selection = position;
		View child = getSelectedView();
		if (child != null) {
			// Scrolls only as far as needed: the item is left-aligned when hidden on the left,
			// right-aligned when hidden on the right, and otherwise left where it is.
			if (child.getLeft() < getScrollX()) {
				scrollTo(child.getLeft(), 0);
			} else if (child.getRight() > getScrollX() + getWidth()) {
				scrollTo(child.getRight() - getWidth(), 0);
			}
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		int max = 0;
		if (getChildCount() > 0) {
			// The maximum offset is content width minus view width, so items ending at 900 in a
			// 600 px view allow offsets 0 to 300.
			max = Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
		}
		super.scrollTo(Math.max(0, Math.min(x, max)), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Fixed-width items get exactly that width; wrap or match items measure at their
			// natural width.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = detector.onTouchEvent(ev);
		// The detector sees every event even when a child consumes it, and the event counts as
		// handled if either side handles it.
		return super.dispatchTouchEvent(ev) | handled;
	}
}
