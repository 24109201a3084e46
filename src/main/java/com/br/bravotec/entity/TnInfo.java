/*
 * Response shape pairing a ResultInfo with a Tn_data payload. Both fields are public as well as
 * having accessors.
 */
package com.br.bravotec.entity;

public class TnInfo {

	public ResultInfo result;
	public Tn_data data;

	public ResultInfo getResult() {
		return result;
	}

	public void setResult(ResultInfo result) {
		this.result = result;
	}

	public Tn_data getData() {
		return data;
	}

	public void setData(Tn_data data) {
		this.data = data;
	}
}
