package com.br.bravotec.entity;

/**
 * Third level of the category tree: name and number.
 */
public class AlipayThirdList {
	/**
	 * The number is text, so leading zeros are kept.
	 */
	private String third;
	private String number;

	public String getThird() {
		return third;
	}

	public String getNumber() {
		return number;
	}
}
