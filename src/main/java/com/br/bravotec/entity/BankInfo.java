/*
 * Pairs a ResultInfo status with a BankData list. Both fields are public and also have getters and
 * setters.
 */
package com.br.bravotec.entity;

public class BankInfo {

	public ResultInfo result;
	public BankData data;
	public ResultInfo getResult() {
		return result;
	}
	public void setResult(ResultInfo result) {
		this.result = result;
	}
	public BankData getData() {
		return data;
	}
	public void setData(BankData data) {
		this.data = data;
	}
	
	
}
