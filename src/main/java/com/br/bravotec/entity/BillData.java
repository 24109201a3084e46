/*
 * Holds the list of BillListInfo entries, null until set.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class BillData {
	private ArrayList<BillListInfo> list;

	public ArrayList<BillListInfo> getList() {
		return list;
	}

	public void setList(ArrayList<BillListInfo> list) {
		this.list = list;
	}
	
	
}
