/*
 * A drawn on/off switch whose knob position is the float fraction, running from 0 for off to 1 for
 * on. A tap goes through performClick: with no listener the switch toggles itself, otherwise it
 * only asks the listener, which must call toggleSwitch to change the state. toggleSwitch animates
 * fraction over 200ms, while setOpened jumps without animating. onDraw reads only fraction, so the
 * colour and the knob follow the animation.
 */
package com.br.bravotec.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关控件：点击时通知监听者 toggleToOn/toggleToOff，由监听者调用 toggleSwitch 切换
 */
public class SwitchView extends View {

	private static final int COLOR_ON = Color.rgb(0x4e, 0xbe, 0x6e);
	private static final int COLOR_OFF = Color.rgb(0xdd, 0xdd, 0xdd);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * The logical state; toggleSwitch changes it at once, while fraction trails it during the
	 * animation.
	 */
	private boolean opened;
	/** 滑块位置，0为关，1为开 */
	private float fraction;
	private OnStateChangedListener listener;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
		fraction = opened ? 1f : 0f;
		invalidate();
	}

	public void toggleSwitch(boolean open) {
		opened = open;
		// Starting from the current fraction lets a toggle made mid-animation reverse smoothly
		// from wherever the knob is.
		ValueAnimator animator = ValueAnimator.ofFloat(fraction, open ? 1f : 0f);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				fraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed to keep the gesture, and only ACTION_UP counts as a click.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (listener == null) {
			toggleSwitch(!opened);
		} else if (opened) {
			listener.toggleToOff(this);
		} else {
			listener.toggleToOn(this);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52x32dp; resolveSize lets an exact or smaller parent spec override
		// it.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (32 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float r = h / 2f;
		// The track colour flips at the halfway point of the knob's travel rather than fading.
		paint.setColor(fraction > 0.5f ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// The knob radius is r minus h/16, which leaves a thin rim of track around it.
		float pad = h / 16f;
		// The knob centre travels from r to w-r: with w=104, h=64 and fraction 0.5 it sits at
		// 32+40*0.5=52.
		float cx = r + (w - 2 * r) * fraction;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r - pad, paint);
	}

	public interface OnStateChangedListener {
		void toggleToOn(View view);

		void toggleToOff(View view);
	}
}
