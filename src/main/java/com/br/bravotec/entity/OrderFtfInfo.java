package com.br.bravotec.entity;

/**
 * Reply to the face-to-face order detail request.
 */
public class OrderFtfInfo extends RcodeInfo {
	/**
	 * Detail data only. The list reply uses OrderListInfo instead.
	 */
	private OrderFtfDataInfo data;

	public OrderFtfDataInfo getData() {
		return data;
	}
}
