/*
 * Holds BankListDataInfo entries in a public list that the accessors also expose.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class BankListData {
	
	public ArrayList<BankListDataInfo> list;

	public ArrayList<BankListDataInfo> getList() {
		return list;
	}

	public void setList(ArrayList<BankListDataInfo> list) {
		this.list = list;
	}
	
	
}
