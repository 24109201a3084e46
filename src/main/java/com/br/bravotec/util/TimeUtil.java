/*
 * Formats the current time by passing epoch seconds, as a string, to ConvertTime.
 */
package com.br.bravotec.util;

/**
 * 时间格式化
 */
public class TimeUtil {

	/** 当前时间，如 2016-05-20 13:14:00 */
	public static String getTime() {
		return ConvertTime.converttime1(String.valueOf(System.currentTimeMillis() / 1000));
	}
}
