/*
 * Holds Account_cashInfo entries. The package-private constructor limits direct construction to
 * this package.
 */
package com.br.bravotec.entity;

import java.util.List;

public class CashData {
	public List<Account_cashInfo> list;

	CashData() {}

	public List<Account_cashInfo> getList() {
		return list;
	}

	public void setList(List<Account_cashInfo> list) {
		this.list = list;
	} 
}
