/*
 * Holds mer_money, a qrcode URL, the if_up_mer string, mer_status and a nested Mer_profile. Values
 * are kept exactly as set, with no parsing or defaults. mer_money is a String, so callers must
 * convert it before doing any arithmetic. Unlike MerData, which shares the mer_status field, this
 * class also carries a Mer_profile object.
 */
package com.br.bravotec.entity;

/**
 * 二维码信息
 *
 */
public class Merchant {
	private String mer_money;
	private String qrcode_url;
	private String if_up_mer;
	private Mer_profile mer_profile; 
	private String mer_status;

	public Mer_profile getMer_profile() {
		return mer_profile;
	}

	public void setMer_profile(Mer_profile mer_profile) {
		this.mer_profile = mer_profile;
	}

	public String getMer_money() {
		return mer_money;
	}

	public void setMer_money(String mer_money) {
		this.mer_money = mer_money;
	}

	public String getQrcode_url() {
		return qrcode_url;
	}

	public void setQrcode_url(String qrcode_url) {
		this.qrcode_url = qrcode_url;
	}

	public String getIf_up_mer() {
		return if_up_mer;
	}

	public void setIf_up_mer(String if_up_mer) {
		this.if_up_mer = if_up_mer;
	}

	public String getMer_status() {
		return mer_status;
	}

	public void setMer_status(String mer_status) {
		this.mer_status = mer_status;
	}

}
