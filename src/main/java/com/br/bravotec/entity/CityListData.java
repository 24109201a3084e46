/*
 * Holds the CityList province entries as one list, null until set.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class CityListData {
	
	private ArrayList<CityList> list;

	public ArrayList<CityList> getList() {
		return list;
	}

	public void setList(ArrayList<CityList> list) {
		this.list = list;
	}
	
}
