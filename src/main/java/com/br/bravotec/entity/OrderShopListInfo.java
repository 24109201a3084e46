package com.br.bravotec.entity;

/**
 * Reply to the shop order list request.
 */
public class OrderShopListInfo extends RcodeInfo {
	/**
	 * Null when the reply carries no data object, so check before reading.
	 */
	private OrderShopListData data;

	public OrderShopListData getData() {
		return data;
	}
}
