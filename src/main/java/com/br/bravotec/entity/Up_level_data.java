/*
 * Wraps one Level_up_info object in a field named list, though the field holds a single object
 * rather than a collection.
 */
package com.br.bravotec.entity;

/**
 * 升级方式详情
 * 
 *
 */
public class Up_level_data {
	private Level_up_info list;

	public Level_up_info getList() {
		return list;
	}

	public void setList(Level_up_info list) {
		this.list = list;
	}
}
