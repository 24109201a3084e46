package com.br.bravotec.entity;

/**
 * Reply of the bank branch search.
 */
public class BankAddrListData extends BaseInfo {
	/**
	 * Read-only, so data stays null unless filled by reflection.
	 */
	private BankAddrList data;

	public BankAddrList getData() {
		return data;
	}
}
