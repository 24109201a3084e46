/*
 * Adds a BillDetailGatherData payload to the fields inherited from BaseInfo.
 */
package com.br.bravotec.entity;

public class BillDetailGatherInfo extends BaseInfo{
	private BillDetailGatherData data;

	public BillDetailGatherData getData() {
		return data;
	}

	public void setData(BillDetailGatherData data) {
		this.data = data;
	}

}
