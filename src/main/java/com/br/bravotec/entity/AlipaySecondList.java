/*
 * Second level of the category tree: one second label and the AlipayThirdList entries beneath it,
 * reached from AlipayCategoryList's second_list.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class AlipaySecondList {

	private String second;
	private ArrayList<AlipayThirdList> third_list;
	public String getSecond() {
		return second;
	}
	public void setSecond(String second) {
		this.second = second;
	}
	public ArrayList<AlipayThirdList> getThird_list() {
		return third_list;
	}
	public void setThird_list(ArrayList<AlipayThirdList> third_list) {
		this.third_list = third_list;
	}

}
