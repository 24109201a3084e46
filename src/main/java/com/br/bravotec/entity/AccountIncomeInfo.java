package com.br.bravotec.entity;

/**
 * Reply of the income records.
 */
public class AccountIncomeInfo extends BaseInfo {
	/**
	 * Read-only, so data stays null unless filled by reflection.
	 */
	private IncomeData data;

	public IncomeData getData() {
		return data;
	}
}
