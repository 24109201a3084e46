/*
 * Extends RcodeInfo with a Bank_type payload. toString prints only that payload, not the inherited
 * fields.
 */
package com.br.bravotec.entity;

public class Bank_TypeInfo extends RcodeInfo {
	private Bank_type data;

	public Bank_type getData() {
		return data;
	}

	public void setData(Bank_type data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return "Bank_TypeInfo [data=" + data + "]";
	}
	
	
}
