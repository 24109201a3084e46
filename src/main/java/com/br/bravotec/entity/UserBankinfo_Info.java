/*
 * Adds a UserBankData payload to the fields inherited from RcodeInfo.
 */
package com.br.bravotec.entity;

public class UserBankinfo_Info extends RcodeInfo {

	private UserBankData data;

	public UserBankData getData() {
		return data;
	}

	public void setData(UserBankData data) {
		this.data = data;
	}

}
