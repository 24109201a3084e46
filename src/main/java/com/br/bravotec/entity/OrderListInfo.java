package com.br.bravotec.entity;

/**
 * Reply to the face-to-face order list request.
 */
public class OrderListInfo extends RcodeInfo {
	/**
	 * One page of the order list. The page is requested through Order_baseInfo.
	 */
	private OrderListData data;

	public OrderListData getData() {
		return data;
	}
}
