/*
 * Adds a description and a pay time to the base face-to-face order, both held as read-only text.
 */
package com.br.bravotec.entity;

/**
 * Face-to-face order detail.
 */
public class OrderFtfDataInfo extends Order_baseInfo {
	private String desc;
	private String paytime;

	public String getDesc() {
		return desc;
	}

	public String getPaytime() {
		return paytime;
	}
}
