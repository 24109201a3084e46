/*
 * Carries three counts as strings, plus a list of ChildLevelsList entries. None of the counts is
 * parsed or checked here. Callers must convert them and handle null or non-numeric values
 * themselves.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class Child_Level_Data {
	/*
	 * 	allNum               总人数
	 ftf_total             激活人数
	 */
	private String total;//（当前级别)
	private String allNum;
	private String ftf_total;
	private ArrayList<ChildLevelsList> list;
	
	public String getAllNum() {
		return allNum;
	}
	public void setAllNum(String allNum) {
		this.allNum = allNum;
	}
	public String getFtf_total() {
		return ftf_total;
	}
	public void setFtf_total(String ftf_total) {
		this.ftf_total = ftf_total;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public ArrayList<ChildLevelsList> getList() {
		return list;
	}
	public void setList(ArrayList<ChildLevelsList> list) {
		this.list = list;
	}
	
}
