/*
 * Package-private holder for a list of IncomeInfo records. The list field is public, so it can be
 * assigned directly as well as through setList.
 */
package com.br.bravotec.entity;

import java.util.List;

class IncomeData {
	public List<IncomeInfo> list;

	public List<IncomeInfo> getList() {
		return list;
	}

	public void setList(List<IncomeInfo> list) {
		this.list = list;
	}
}
