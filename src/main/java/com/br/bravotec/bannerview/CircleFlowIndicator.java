/*
 * Draws one dot per page of a ViewFlow, with a filled white dot placed by the flow's scroll
 * position, so it slides between dots during a drag. The ViewFlow calls setViewFlow once. After
 * that it calls onScrolled on every scroll change and onSwitched after each rebuild, and both
 * update currentPage and redraw.
 */
package com.br.bravotec.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器，实心点跟随ViewFlow的滑动
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private ViewFlow viewFlow;
	/** 当前页位置（含滑动中的小数部分） */
	private float currentPage;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and gap are 3dp and 8dp scaled by screen density, e.g. 9 px and 24 px at density
		// 3.
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 8 * density;
		inactivePaint.setColor(Color.argb(0x88, 0xff, 0xff, 0xff));
		activePaint.setColor(Color.WHITE);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		if (viewFlow != null && viewFlow.getWidth() > 0) {
			// The offset divided by the page width gives a fractional page, e.g. 540 px on a 1080
			// px flow is page 0.5.
			currentPage = (float) h / viewFlow.getWidth();
			invalidate();
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPage = position;
		invalidate();
	}

	private int getCount() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Width fits count dots plus count minus one gaps, and the +1 covers the truncation of the
		// float sum.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * spacing) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 2 * radius + spacing;
		float total = count * 2 * radius + (count - 1) * spacing;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, inactivePaint);
		}
		// Wraps the page into the range 0 to count, negative values included, e.g. -0.5 with 3
		// dots becomes 2.5.
		float offset = ((currentPage % count) + count) % count;
		canvas.drawCircle(left + offset * step, cy, radius, activePaint);
	}
}
