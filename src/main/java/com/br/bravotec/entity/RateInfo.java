package com.br.bravotec.entity;

/**
 * Reply to the level fee rate request.
 */
public class RateInfo extends RcodeInfo {
	/**
	 * The level rate data. It is null when the reply omits it.
	 */
	private RateData data;

	public RateData getData() {
		return data;
	}
}
