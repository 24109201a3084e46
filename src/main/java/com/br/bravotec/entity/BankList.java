package com.br.bravotec.entity;

/**
 * One bank branch: name and number.
 */
public class BankList {
	private String bank_name;
	/**
	 * The branch number is text, so leading zeros are kept.
	 */
	private String bank_no;

	public String getBank_name() {
		return bank_name;
	}

	public String getBank_no() {
		return bank_no;
	}
}
