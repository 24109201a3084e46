/*
 * Single-field wrapper that nests an AlipayData under alipay_data.
 */
package com.br.bravotec.entity;

public class AlipayData2 {

	private AlipayData alipay_data;

	public AlipayData getAlipay_data() {
		return alipay_data;
	}

	public void setAlipay_data(AlipayData alipay_data) {
		this.alipay_data = alipay_data;
	}
	
	
}
