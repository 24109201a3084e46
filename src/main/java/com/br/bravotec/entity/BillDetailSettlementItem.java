package com.br.bravotec.entity;

/**
 * One settlement: a bill entry plus its fees and channel.
 */
public class BillDetailSettlementItem extends BillDetailGatherItem {
	/**
	 * Adds fee fields to the fields inherited from BillDetailGatherItem.
	 */
	private String fee_rate;
	private String fee_static;
	private String ct_name;

	public String getFee_rate() {
		return fee_rate;
	}

	public String getFee_static() {
		return fee_static;
	}

	public String getCt_name() {
		return ct_name;
	}
}
