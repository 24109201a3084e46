/*
 * Collects the values for a payment request: bank, card number and name, mobile, order serial and
 * order type, plus credit_no, credit_year, credit_cvv and credit_mobile. All ten fields are plain
 * Strings with matching getters and setters. None of them is validated, formatted or given a
 * default, so missing values stay null. Whoever builds the request must check them.
 */
package com.br.bravotec.entity;

public class PayParams {
	private String bank;
	private String card_no;
	private String card_name;
	private String mobile;
	private String order_sn;
	private String order_type;
	/**
	 * The credit values are kept apart from card_no and mobile, so one object can hold both sets
	 * at once.
	 */
	private String credit_no;
	private String credit_year;
	private String credit_cvv;
	private String credit_mobile;// 信用卡手机号
	
	
	
	
	
	public String getCredit_mobile() {
		return credit_mobile;
	}

	public void setCredit_mobile(String credit_mobile) {
		this.credit_mobile = credit_mobile;
	}

	public String getCredit_no() {
		return credit_no;
	}

	public void setCredit_no(String credit_no) {
		this.credit_no = credit_no;
	}

	public String getCredit_year() {
		return credit_year;
	}

	public void setCredit_year(String credit_year) {
		this.credit_year = credit_year;
	}

	public String getCredit_cvv() {
		return credit_cvv;
	}

	public void setCredit_cvv(String credit_cvv) {
		this.credit_cvv = credit_cvv;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

}
