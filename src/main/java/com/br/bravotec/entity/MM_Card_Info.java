/*
 * Response shape pairing a ResultInfo with an MM_CardData. Both fields are public, so they can be
 * assigned without the setters.
 */
package com.br.bravotec.entity;

public class MM_Card_Info {
	public ResultInfo result;
	public MM_CardData data;

	public ResultInfo getResult() {
		return result;
	}

	public void setResult(ResultInfo result) {
		this.result = result;
	}

	public MM_CardData getData() {
		return data;
	}

	public void setData(MM_CardData data) {
		this.data = data;
	}
}
