/*
 * Writes info and error logs under one tag; String.valueOf turns a null message into the text
 * "null".
 */
package com.br.bravotec.util;

import android.util.Log;

/**
 * 日志工具，统一使用一个TAG输出
 */
public class log {
	private static final String TAG = "bravotec";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
