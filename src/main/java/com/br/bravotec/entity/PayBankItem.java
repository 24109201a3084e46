package com.br.bravotec.entity;

/**
 * One bank of a pay channel.
 */
public class PayBankItem {
	/**
	 * Both fields are read-only and null unless filled when the reply is parsed.
	 */
	private String bankCode;
	private String bankName;

	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}
}
