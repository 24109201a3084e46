package com.br.bravotec.entity;

/**
 * MM card merchant data: a Mer_profile plus phone, category and card number.
 */
public class MM_Profile extends Mer_profile {
	/**
	 * Adds read-only fields. The inherited shop fields keep their Mer_profile setters.
	 */
	private String ser_phone;
	private String category_desc;
	private String card_num;

	public String getSer_phone() {
		return ser_phone;
	}

	public String getCategory_desc() {
		return category_desc;
	}

	public String getCard_num() {
		return card_num;
	}
}
