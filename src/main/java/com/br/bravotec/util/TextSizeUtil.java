/*
 * Scales a font size with screen height: 14 on a 1920-pixel-high screen gives 14 × 1920 / 1280 =
 * 21.
 */
package com.br.bravotec.util;

import android.content.Context;

/**
 * 按屏幕高度换算字号
 */
public class TextSizeUtil {

	/** textSize 是 1280 像素高屏幕上的字号 */
	public static float getFontSize(Context context, int textSize) {
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		return textSize * (float) screenHeight / 1280;
	}
}
