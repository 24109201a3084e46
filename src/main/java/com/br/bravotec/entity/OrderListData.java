/*
 * Holds a list of Order_baseInfo entries in a public field that is also reachable through getList
 * and setList.
 */
package com.br.bravotec.entity;

import java.util.List;

public class OrderListData {
	public List<Order_baseInfo> list;

	public List<Order_baseInfo> getList() {
		return list;
	}

	public void setList(List<Order_baseInfo> list) {
		this.list = list;
	}

}
