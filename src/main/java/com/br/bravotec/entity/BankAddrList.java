/*
 * Holds a list of BankList entries, left null until setList is called.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class BankAddrList {
	private ArrayList<BankList> list;

	public ArrayList<BankList> getList() {
		return list;
	}

	public void setList(ArrayList<BankList> list) {
		this.list = list;
	}
	
}
