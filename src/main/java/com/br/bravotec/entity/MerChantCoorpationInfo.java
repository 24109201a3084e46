/*
 * Response wrapper adding a MerChantCoorpationData payload to BaseInfo; data is null until set.
 */
package com.br.bravotec.entity;

/**
 * 大联盟
 */
public class MerChantCoorpationInfo extends BaseInfo {
	private MerChantCoorpationData data;

	public MerChantCoorpationData getData() {
		return data;
	}

	public void setData(MerChantCoorpationData data) {
		this.data = data;
	}

}
