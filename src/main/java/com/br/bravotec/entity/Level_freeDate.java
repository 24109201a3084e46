/*
 * Holds a list of Level_feeInfo entries. getList returns the stored ArrayList itself, or null if
 * setList was never called.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class Level_freeDate {
	private ArrayList<Level_feeInfo> list;

	public ArrayList<Level_feeInfo> getList() {
		return list;
	}

	public void setList(ArrayList<Level_feeInfo> list) {
		this.list = list;
	}
}
