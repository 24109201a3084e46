package com.br.bravotec.entity;

/**
 * Reply to the version check.
 */
public class UpdataAppInfo extends RcodeInfo {
	/**
	 * The data type name is lowercase as declared, and is_update inside it is text.
	 */
	private updataData data;

	public updataData getData() {
		return data;
	}
}
