package com.br.bravotec.entity;

/**
 * Reply to the upgrade request; data holds the sn of the order to pay.
 */
public class UpgradeInfo extends RcodeInfo {
	/**
	 * Shares AddOrderFTFData with OrderSnInfo, since both replies return an order sn.
	 */
	private AddOrderFTFData data;

	public AddOrderFTFData getData() {
		return data;
	}
}
