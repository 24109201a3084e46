/*
 * Wraps a ResultInfo and an AlipayCategoryListData. Result is also a public field, while data is
 * reachable only through its accessors.
 */
package com.br.bravotec.entity;

public class AlipayCategoryData {

	public ResultInfo result;
	private AlipayCategoryListData data;

	public ResultInfo getResult() {
		return result;
	}

	public void setResult(ResultInfo result) {
		this.result = result;
	}

	public AlipayCategoryListData getData() {
		return data;
	}

	public void setData(AlipayCategoryListData data) {
		this.data = data;
	}

}
