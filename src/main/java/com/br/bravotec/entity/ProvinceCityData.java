/*
 * Response shape pairing a public ResultInfo with a CityListData payload. toString prints data
 * before result, each through its own string form.
 */
package com.br.bravotec.entity;

public class ProvinceCityData {
	public ResultInfo result;
	private CityListData data;

	public ResultInfo getResult() {
		return result;
	}

	public void setResult(ResultInfo result) {
		this.result = result;
	}

	public CityListData getData() {
		return data;
	}

	public void setData(CityListData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ProvinceCityData [data=" + data + ", result=" + result + "]";
	}

}
