package com.br.bravotec.entity;

/**
 * Reply to the merchant code application.
 */
public class UpdateMerInfo extends RcodeInfo {
	/**
	 * The result data of the merchant code application. It is null if absent.
	 */
	private DataInfo data;

	public DataInfo getData() {
		return data;
	}
}
