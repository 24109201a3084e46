/*
 * Singleton with string checks that accept null.
 */
package com.br.bravotec.util;

/**
 * 输入校验
 */
public class TextUtil {
	private static TextUtil instance;

	private TextUtil() {
	}

	public static synchronized TextUtil getInstance() {
		if (instance == null) {
			instance = new TextUtil();
		}
		return instance;
	}

	/** null、空串或只有空白 */
	public boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * Two nulls count as the same, and null against any string does not; the comparison is exact
	 * and case-sensitive.
	 */
	public boolean isSame(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}
}
