/*
 * Same shape as Credit: PayBankItem entries plus a bankCardType string, kept as a separate type
 * with plain accessors.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class Deposit {
	private ArrayList<PayBankItem> bankList;
	private String bankCardType;
	public ArrayList<PayBankItem> getBankList() {
		return bankList;
	}
	public void setBankList(ArrayList<PayBankItem> bankList) {
		this.bankList = bankList;
	}
	public String getBankCardType() {
		return bankCardType;
	}
	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}
}
