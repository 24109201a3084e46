/*
 * Holds a list of Order_ShopbaseInfo entries in a public field that also has getList and setList.
 */
package com.br.bravotec.entity;

import java.util.List;

public class OrderShopListData {
	public List<Order_ShopbaseInfo> list;

	public List<Order_ShopbaseInfo> getList() {
		return list;
	}

	public void setList(List<Order_ShopbaseInfo> list) {
		this.list = list;
	}
}
