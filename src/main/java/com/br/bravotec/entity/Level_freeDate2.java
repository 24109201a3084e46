/*
 * Same shape as Level_freeDate but for Level_feeInfo2 entries: one ArrayList field, with a getter
 * that returns the stored instance and a plain setter.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class Level_freeDate2 {
	private ArrayList<Level_feeInfo2> list;

	public ArrayList<Level_feeInfo2> getList() {
		return list;
	}

	public void setList(ArrayList<Level_feeInfo2> list) {
		this.list = list;
	}
}
