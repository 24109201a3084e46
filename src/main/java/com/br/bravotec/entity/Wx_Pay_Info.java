package com.br.bravotec.entity;

/**
 * Reply to a QR code payment request; data holds the pay URL.
 */
public class Wx_Pay_Info extends RcodeInfo {
	/**
	 * Reuses the upload reply's ResultUrl shape. Here its url is the pay URL.
	 */
	private ResultUrl data;

	public ResultUrl getData() {
		return data;
	}
}
