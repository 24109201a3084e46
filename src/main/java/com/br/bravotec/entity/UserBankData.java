/*
 * Serializable holder for a list of UserbankInfo entries.
 */
package com.br.bravotec.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBankData implements Serializable {
	private ArrayList<UserbankInfo> list;

	public ArrayList<UserbankInfo> getList() {
		return list;
	}

	public void setList(ArrayList<UserbankInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Both parts show the same list, since getList returns the field itself; a null list
		// prints as null twice.
		return "UserBankData [list=" + list + ", getList()=" + getList() + "]";
	}

}
