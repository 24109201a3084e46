/*
 * Adds a WX_QRcodeData payload to the fields inherited from BaseInfo.
 */
package com.br.bravotec.entity;

public class WX_QRcodeInfo extends BaseInfo{
	private WX_QRcodeData data;

	public WX_QRcodeData getData() {
		return data;
	}

	public void setData(WX_QRcodeData data) {
		this.data = data;
	}

	
}
