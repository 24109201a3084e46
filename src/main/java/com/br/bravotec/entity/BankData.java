/*
 * List of BankDataInfo entries; the field is public, so setList is optional.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class BankData {
	public ArrayList<BankDataInfo> list;

	public ArrayList<BankDataInfo> getList() {
		return list;
	}

	public void setList(ArrayList<BankDataInfo> list) {
		this.list = list;
	}
	
	
	
}
