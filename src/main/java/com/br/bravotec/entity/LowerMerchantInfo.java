package com.br.bravotec.entity;

/**
 * Reply of the lower merchants.
 */
public class LowerMerchantInfo extends BaseInfo {
	/**
	 * Null until set. The merchant list itself lives in LowerMerchantData.
	 */
	private LowerMerchantData data;

	public LowerMerchantData getData() {
		return data;
	}
}
