/*
 * Holds a list of User_child_levelInfo entries. The getter returns the stored instance, which is
 * null until setList runs.
 */
package com.br.bravotec.entity;

import java.util.List;

public class RelateChildData {
	private List<User_child_levelInfo> list;

	public List<User_child_levelInfo> getList() {
		return list;
	}

	public void setList(List<User_child_levelInfo> list) {
		this.list = list;
	}
}
