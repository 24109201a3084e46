/*
 * Read-only bill entry with order number, time, cash fee, fixed fee, channel, amount, remark,
 * total and status kept as strings.
 */
package com.br.bravotec.entity;

/**
 * One bill entry; type 1 is income, other types are expenses.
 */
public class BillListInfo {
	private String order_sn;
	private String addtime;
	/**
	 * A primitive int, so an entry whose type was never filled reads 0 and counts as an expense,
	 * not income.
	 */
	private int type;
	private String cash_fee;
	private String fee_static;
	private String ct_name;
	private String money;
	private String remark;
	private String total;
	private String status;

	public String getOrder_sn() {
		return order_sn;
	}

	public String getAddtime() {
		return addtime;
	}

	public int getType() {
		return type;
	}

	public String getCash_fee() {
		return cash_fee;
	}

	public String getFee_static() {
		return fee_static;
	}

	public String getCt_name() {
		return ct_name;
	}

	public String getMoney() {
		return money;
	}

	public String getRemark() {
		return remark;
	}

	public String getTotal() {
		return total;
	}

	public String getStatus() {
		return status;
	}
}
