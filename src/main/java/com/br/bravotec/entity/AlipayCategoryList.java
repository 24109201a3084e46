/*
 * One first-level entry of a three-level category tree: a first label with its AlipaySecondList
 * children, which in turn hold AlipayThirdList items.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class AlipayCategoryList {

	private String first;
	private ArrayList<AlipaySecondList> second_list;
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public ArrayList<AlipaySecondList> getSecond_list() {
		return second_list;
	}
	public void setSecond_list(ArrayList<AlipaySecondList> second_list) {
		this.second_list = second_list;
	}



}
