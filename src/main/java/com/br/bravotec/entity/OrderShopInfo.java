package com.br.bravotec.entity;

/**
 * Reply to the shop order detail request.
 */
public class OrderShopInfo extends RcodeInfo {
	/**
	 * Detail reply only. List replies use OrderShopListInfo with OrderShopListData.
	 */
	private OrderShopData data;

	public OrderShopData getData() {
		return data;
	}
}
