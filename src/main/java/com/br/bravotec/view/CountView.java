/*
 * TextView that animates its text from 0 to a target over one second, showing two decimals on
 * every frame.
 */
package com.br.bravotec.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动的TextView：从0数到目标值，保留两位小数
 */
public class CountView extends TextView {

	private static final long DURATION = 1000;
	private ValueAnimator animator;

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showNumberWithAnimation(float number) {
		// Cancelling the previous run stops two animators from writing the text at once.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(0f, number);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// %.2f follows the default locale, so in some locales 3.5 shows as 3,50.
				setText(String.format("%.2f", (Float) animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
