package com.br.bravotec.entity;

/**
 * Bank and card type of a card number.
 */
public class Bank_type {
	/**
	 * Both values are read-only and filled only by reflection.
	 */
	private String bank;
	private String card;

	public String getBank() {
		return bank;
	}

	public String getCard() {
		return card;
	}
}
