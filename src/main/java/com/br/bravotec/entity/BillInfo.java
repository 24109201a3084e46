package com.br.bravotec.entity;

/**
 * Reply of the bill list.
 */
public class BillInfo extends BaseInfo {
	/**
	 * Read-only, so data stays null unless filled by reflection.
	 */
	private BillData data;

	public BillData getData() {
		return data;
	}
}
