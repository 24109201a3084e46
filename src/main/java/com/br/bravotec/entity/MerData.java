/*
 * Holds three strings for a merchant code: mer_status, expand_url and short_url. Getters return
 * the stored values as they are with no defaults, so unset fields read as null.
 */
package com.br.bravotec.entity;

/**
 * 二维码详情
 */
public class MerData {
	private String mer_status;
	private String expand_url;
	private String short_url;

	public String getMer_status() {
		return mer_status;
	}

	public void setMer_status(String mer_status) {
		this.mer_status = mer_status;
	}

	public String getExpand_url() {
		return expand_url;
	}

	public void setExpand_url(String expand_url) {
		this.expand_url = expand_url;
	}

	public String getShort_url() {
		return short_url;
	}

	public void setShort_url(String short_url) {
		this.short_url = short_url;
	}

}
