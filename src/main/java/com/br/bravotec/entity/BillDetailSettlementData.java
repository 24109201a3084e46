/*
 * Read-only total amount string with the settlements it covers; both getters return null until the
 * fields are filled.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

/**
 * Settlements with their total.
 */
public class BillDetailSettlementData {
	private String total_money;
	private ArrayList<BillDetailSettlementItem> list;

	public String getTotal_money() {
		return total_money;
	}

	public ArrayList<BillDetailSettlementItem> getList() {
		return list;
	}
}
