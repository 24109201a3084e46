/*
 * Adds an AlipayData2 payload to the fields inherited from BaseInfo.
 */
package com.br.bravotec.entity;

public class AlipayDataInfo extends BaseInfo {

	private AlipayData2 data;

	public AlipayData2 getData() {
		return data;
	}

	public void setData(AlipayData2 data) {
		this.data = data;
	}

	
}
