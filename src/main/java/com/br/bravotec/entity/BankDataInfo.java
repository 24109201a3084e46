package com.br.bravotec.entity;

/**
 * One bank of the bank list.
 */
public class BankDataInfo {
	/**
	 * Subclasses such as BankListDataInfo add their own fields on top of name.
	 */
	private String name;

	public String getName() {
		return name;
	}
}
