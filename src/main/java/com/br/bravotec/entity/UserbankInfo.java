/*
 * A user's bank card. It holds debit fields (name, card_no, mobile) and credit fields (type,
 * number, expiry year and month, cvv). It is Serializable with a fixed serialVersionUID, so the
 * whole object can be serialized and read back while its fields stay compatible.
 */
package com.br.bravotec.entity;

import java.io.Serializable;

/**
 * A bank card of the user.
 */
public class UserbankInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id has no setter, so in Java code it is filled only reflectively, for example from parsed
	 * reply data.
	 */
	private String id;
	private String name;
	private String card_no;
	private String mobile;
	private String credit_type;
	private String credit_no;
	/**
	 * The expiry year and month are separate text fields. This class does no range or format check
	 * on them, so callers own any validation.
	 */
	private String credit_year;
	private String credit_month;
	/**
	 * credit_cvv has only a setter in this class.
	 */
	private String credit_cvv;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCredit_type() {
		return credit_type;
	}

	public void setCredit_type(String credit_type) {
		this.credit_type = credit_type;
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

	public String getCredit_month() {
		return credit_month;
	}

	public void setCredit_cvv(String credit_cvv) {
		this.credit_cvv = credit_cvv;
	}
}
