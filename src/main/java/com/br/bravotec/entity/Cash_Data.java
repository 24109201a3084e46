/*
 * Holds Cash_typeInfo entries in a public list with plain accessors.
 */
package com.br.bravotec.entity;

import java.util.List;

public class Cash_Data {

	public List<Cash_typeInfo> list;

	public List<Cash_typeInfo> getList() {
		return list;
	}

	public void setList(List<Cash_typeInfo> list) {
		this.list = list;
	} 
}
