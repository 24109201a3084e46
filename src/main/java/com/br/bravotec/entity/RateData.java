/*
 * Holds a list of fee_rateInfo entries; getList returns the stored list itself.
 */
package com.br.bravotec.entity;

import java.util.List;

public class RateData {
	private List<fee_rateInfo> list;

	public List<fee_rateInfo> getList() {
		return list;
	}

	public void setList(List<fee_rateInfo> list) {
		this.list = list;
	}
}
