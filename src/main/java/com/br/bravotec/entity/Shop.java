package com.br.bravotec.entity;

/**
 * Reply to the shop request.
 */
public class Shop extends RcodeInfo {
	/**
	 * Null when the reply omits data, so check before reading the shop fields.
	 */
	private ShopInfo data;

	public ShopInfo getData() {
		return data;
	}
}
