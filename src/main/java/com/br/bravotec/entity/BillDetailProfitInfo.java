/*
 * Adds a BillDetailProfitData list payload to the fields inherited from BaseInfo.
 */
package com.br.bravotec.entity;

public class BillDetailProfitInfo extends BaseInfo{
	private BillDetailProfitData data;

	public BillDetailProfitData getData() {
		return data;
	}

	public void setData(BillDetailProfitData data) {
		this.data = data;
	}
	
	
}
