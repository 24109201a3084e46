/*
 * Adds a BillDetailSettlementData payload to the fields inherited from BaseInfo.
 */
package com.br.bravotec.entity;

public class BillDetailSettlementInfo extends BaseInfo{
	private BillDetailSettlementData data;

	public BillDetailSettlementData getData() {
		return data;
	}

	public void setData(BillDetailSettlementData data) {
		this.data = data;
	}

}
