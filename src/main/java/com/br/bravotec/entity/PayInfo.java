package com.br.bravotec.entity;

/**
 * Reply to the pay channel request.
 */
public class PayInfo extends RcodeInfo {
	/**
	 * The pay channel data. It is null if the reply omits it.
	 */
	private PayData data;

	public PayData getData() {
		return data;
	}
}
