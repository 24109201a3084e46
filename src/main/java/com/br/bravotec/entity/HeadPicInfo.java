/*
 * Response wrapper that adds a HeadPicData payload to BaseInfo; data stays null until set.
 */
package com.br.bravotec.entity;

public class HeadPicInfo extends BaseInfo {
	private HeadPicData data;

	public HeadPicData getData() {
		return data;
	}

	public void setData(HeadPicData data) {
		this.data = data;
	}
	
}
