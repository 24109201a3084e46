/*
 * Read-only total amount string with the received payments it covers; both getters return null
 * until the fields are filled.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

/**
 * Received payments with their total.
 */
public class BillDetailGatherData {
	private String total_money;
	private ArrayList<BillDetailGatherItem> list;

	public String getTotal_money() {
		return total_money;
	}

	public ArrayList<BillDetailGatherItem> getList() {
		return list;
	}
}
