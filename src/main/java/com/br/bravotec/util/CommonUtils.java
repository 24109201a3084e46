/*
 * Rejects any click under 500 ms after the last accepted one, using one timestamp shared by every
 * caller.
 */
package com.br.bravotec.util;

/**
 * 防止按钮连续点击
 */
public class CommonUtils {
	private static final long INTERVAL = 500;
	private static long lastClickTime;

	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long delta = time - lastClickTime;
		// A negative delta, such as after the clock is set back, counts as a fresh click.
		if (delta >= 0 && delta < INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
