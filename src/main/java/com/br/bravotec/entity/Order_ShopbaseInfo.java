package com.br.bravotec.entity;

import java.util.List;

/**
 * Shop order in a list, with its goods.
 */
public class Order_ShopbaseInfo extends Order_baseInfo {
	/**
	 * Null, not empty, when an order arrives without a goods array.
	 */
	private List<Order_goodsInfo> goods;

	public List<Order_goodsInfo> getGoods() {
		return goods;
	}
}
