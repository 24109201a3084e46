package com.br.bravotec.entity;

/**
 * Reply of the account summary.
 */
public class Account_Info extends BaseInfo {
	/**
	 * Read-only, so data stays null unless filled by reflection.
	 */
	private Account_Data data;

	public Account_Data getData() {
		return data;
	}
}
