package com.br.bravotec.entity;

/**
 * One bank with its number.
 */
public class BankListDataInfo extends BankDataInfo {
	/**
	 * This is text, so leading zeros are kept.
	 */
	private String num;

	public String getNum() {
		return num;
	}
}
