/*
 * Holds the BillDetailProfitItem entries for BillDetailProfitInfo as one list, null until set.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class BillDetailProfitData {
	private ArrayList<BillDetailProfitItem> list;

	public ArrayList<BillDetailProfitItem> getList() {
		return list;
	}

	public void setList(ArrayList<BillDetailProfitItem> list) {
		this.list = list;
	}
	
	
}
