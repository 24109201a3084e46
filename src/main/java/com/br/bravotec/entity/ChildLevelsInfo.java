/*
 * Adds a Child_Level_Data payload to the fields inherited from RcodeInfo.
 */
package com.br.bravotec.entity;

/**
 * 获取下级信息
 */
public class ChildLevelsInfo extends RcodeInfo {
	
	private Child_Level_Data data;

	public Child_Level_Data getData() {
		return data;
	}

	public void setData(Child_Level_Data data) {
		this.data = data;
	}

	
}
