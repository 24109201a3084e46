/*
 * Response wrapper adding a RankData payload to BaseInfo; null until set.
 */
package com.br.bravotec.entity;

public class RankInfo extends BaseInfo {
	private RankData data;

	public RankData getData() {
		return data;
	}

	public void setData(RankData data) {
		this.data = data;
	}
}
