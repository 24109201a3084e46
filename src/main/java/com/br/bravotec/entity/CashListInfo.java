package com.br.bravotec.entity;

/**
 * Reply of the withdrawal records.
 */
public class CashListInfo extends BaseInfo {
	/**
	 * Read-only, so data stays null unless filled by reflection.
	 */
	private CashData data;

	public CashData getData() {
		return data;
	}
}
