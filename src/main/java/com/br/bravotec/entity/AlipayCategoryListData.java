/*
 * Top of the category tree, holding the list of AlipayCategoryList first-level entries, null until
 * set.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class AlipayCategoryListData {

	private ArrayList<AlipayCategoryList> list;

	public ArrayList<AlipayCategoryList> getList() {
		return list;
	}

	public void setList(ArrayList<AlipayCategoryList> list) {
		this.list = list;
	}

}
