/*
 * Single-field holder for a wx_qrcode string, returned as set and possibly null.
 */
package com.br.bravotec.entity;

public class WX_QRcodeData {
	private String wx_qrcode;

	public String getWx_qrcode() {
		return wx_qrcode;
	}

	public void setWx_qrcode(String wx_qrcode) {
		this.wx_qrcode = wx_qrcode;
	}

	
}
