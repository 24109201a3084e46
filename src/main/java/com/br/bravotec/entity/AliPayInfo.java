/*
 * Read-only Alipay merchant application: status plus merchant name, address, service phone and
 * category as strings, with no setters, so the fields are only filled from outside.
 */
package com.br.bravotec.entity;

/**
 * Alipay merchant application data and its status.
 */
public class AliPayInfo {
	private String status;
	private String mer_name;
	private String mer_addr;
	private String ser_phone;
	private String category;

	public String getStatus() {
		return status;
	}

	public String getMer_name() {
		return mer_name;
	}

	public String getMer_addr() {
		return mer_addr;
	}

	public String getSer_phone() {
		return ser_phone;
	}

	public String getCategory() {
		return category;
	}
}
