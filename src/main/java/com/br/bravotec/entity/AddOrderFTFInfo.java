package com.br.bravotec.entity;

/**
 * Reply of a new face-to-face order.
 */
public class AddOrderFTFInfo extends BaseInfo {
	/**
	 * Read-only, so data stays null unless filled by reflection.
	 */
	private AddOrderFTFData data;

	public AddOrderFTFData getData() {
		return data;
	}
}
