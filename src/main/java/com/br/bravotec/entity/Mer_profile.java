/*
 * Holds a merchant shop's picture, address and name as plain text with getters and setters.
 * MM_Profile extends it with the service phone, the category and the card number.
 */
package com.br.bravotec.entity;

/**
 * Merchant shop profile: shop picture, address and name.
 */
public class Mer_profile {
	private String mer_img;
	private String mer_addr;
	private String mer_name;

	public String getMer_img() {
		return mer_img;
	}

	public void setMer_img(String mer_img) {
		this.mer_img = mer_img;
	}

	public String getMer_addr() {
		return mer_addr;
	}

	public void setMer_addr(String mer_addr) {
		this.mer_addr = mer_addr;
	}

	public String getMer_name() {
		return mer_name;
	}

	public void setMer_name(String mer_name) {
		this.mer_name = mer_name;
	}
}
