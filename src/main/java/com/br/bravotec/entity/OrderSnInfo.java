package com.br.bravotec.entity;

/**
 * Reply that creates an order; data holds its sn.
 */
public class OrderSnInfo extends RcodeInfo {
	/**
	 * Uses the same data type as UpgradeInfo, since both replies return an order sn.
	 */
	private AddOrderFTFData data;

	public AddOrderFTFData getData() {
		return data;
	}
}
