package com.br.bravotec.entity;

/**
 * Reply of the withdrawal channels.
 */
public class CashInfo extends BaseInfo {
	/**
	 * Read-only, so data stays null unless filled by reflection.
	 */
	private Cash_Data data;

	public Cash_Data getData() {
		return data;
	}
}
