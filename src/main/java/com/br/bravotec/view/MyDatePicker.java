/*
 * Horizontal row of three NumberPickers for year, month and day, starting at today. Changing the
 * year or month calls updateDays, which trims the day range to that month's length. getDate joins
 * the three values.
 */
package com.br.bravotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年月日三列选择器，默认今天，getDate()返回yyyy-MM-dd
 */
public class MyDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private NumberPicker yearPicker, monthPicker, dayPicker;

	public MyDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		// Years run from 2000 to the current year only, so later years cannot be picked.
		yearPicker = addPicker(2000, year, year);
		monthPicker = addPicker(1, 12, today.get(Calendar.MONTH) + 1);
		dayPicker = addPicker(1, 31, today.get(Calendar.DAY_OF_MONTH));
		updateDays();
	}

	private NumberPicker addPicker(int min, int max, int value) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		// Keeps the inner text field from taking focus, so values change only by scrolling.
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker != dayPicker) {
			updateDays();
		}
	}

	/** 按所选年月调整当月天数 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, so only year and month decide the month length.
		c.clear();
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: with day 31, choosing February in a non-leap year gives a max of 28, so the day
		// becomes 28 before the range shrinks.
		if (dayPicker.getValue() > max) {
			dayPicker.setValue(max);
		}
		dayPicker.setMaxValue(max);
	}

	public String getDate() {
		// Month and day are zero-padded, so 3 and 7 become 03 and 07.
		return String.format("%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
	}
}
