/*
 * Pairs a ResultInfo status with a BankListData payload, reachable both directly and through
 * getters and setters.
 */
package com.br.bravotec.entity;

public class BankListInfo {

	public ResultInfo result;
	public BankListData data;
	public ResultInfo getResult() {
		return result;
	}
	public void setResult(ResultInfo result) {
		this.result = result;
	}
	public BankListData getData() {
		return data;
	}
	public void setData(BankListData data) {
		this.data = data;
	}
	
	
}
