package com.br.bravotec.entity;

/**
 * Income record; its type is also the request parameter.
 */
public class IncomeInfo {
	/**
	 * Without a setter, type stays null unless filled during deserialization.
	 */
	private String type;

	public String getType() {
		return type;
	}
}
