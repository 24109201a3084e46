/*
 * Holds a list of User_child_accountInfo entries. The getter returns the stored ArrayList itself,
 * which is null until setList is called.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class LowerMerchantData {

	private ArrayList<User_child_accountInfo> list;
	public ArrayList<User_child_accountInfo> getList() {
		return list;
	}
	public void setList(ArrayList<User_child_accountInfo> list) {
		this.list = list;
	}

}
