/*
 * Read-only received payment: order number, time, amount, pay type name, total and status, all
 * strings. BillDetailSettlementItem extends it with fee and channel fields.
 */
package com.br.bravotec.entity;

/**
 * One received payment.
 */
public class BillDetailGatherItem {
	private String sn;
	private String addtime;
	private String money;
	private String pt_name;
	private String total;
	private String status;

	public String getSn() {
		return sn;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getMoney() {
		return money;
	}

	public String getPt_name() {
		return pt_name;
	}

	public String getTotal() {
		return total;
	}

	public String getStatus() {
		return status;
	}
}
