/*
 * Holds a list of AD_DataInfo items, null until set.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class AD_Data {

	private ArrayList<AD_DataInfo> list;

	
	public ArrayList<AD_DataInfo> getList() {
		return list;
	}

	public void setList(ArrayList<AD_DataInfo> list) {
		this.list = list;
	}

}
