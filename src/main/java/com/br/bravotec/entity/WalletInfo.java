package com.br.bravotec.entity;

/**
 * Reply to the wallet items request.
 */
public class WalletInfo extends RcodeInfo {
	/**
	 * Holds the wallet items. It is null when the reply omits data.
	 */
	private WalletData data;

	public WalletData getData() {
		return data;
	}
}
