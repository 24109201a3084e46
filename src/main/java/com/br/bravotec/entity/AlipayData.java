/*
 * Groups an AliPayInfo object with six string-typed account fields. Each field is set and read
 * exactly as given, with no checks or conversion. Status flags and the withdrawable amount stay
 * strings, so parsing them and handling null or non-numeric values is left to callers.
 */
package com.br.bravotec.entity;

public class AlipayData {
	/*
	 ali_status 支付宝账号状态
	 ali_account 支付宝账号 
	 ali_title 支付宝账户开户人名 
	 ali_notice 提示文字 
	 ali_notice_status 提示文字状态
	 show_alipay_in 可提现金额
	 *
	 */
	private AliPayInfo app;
	private String ali_status;
	private String ali_account;
	private String ali_title;
	private String ali_notice;
	private String ali_notice_status;
	private String show_alipay_in;
	public AliPayInfo getApp() {
		return app;
	}
	public void setApp(AliPayInfo app) {
		this.app = app;
	}
	public String getShow_alipay_in() {
		return show_alipay_in;
	}
	public void setShow_alipay_in(String show_alipay_in) {
		this.show_alipay_in = show_alipay_in;
	}
	public String getAli_notice() {
		return ali_notice;
	}
	public void setAli_notice(String ali_notice) {
		this.ali_notice = ali_notice;
	}
	public String getAli_notice_status() {
		return ali_notice_status;
	}
	public void setAli_notice_status(String ali_notice_status) {
		this.ali_notice_status = ali_notice_status;
	}
	public String getAli_title() {
		return ali_title;
	}
	public void setAli_title(String ali_title) {
		this.ali_title = ali_title;
	}
	public String getAli_account() {
		return ali_account;
	}
	/**
	 * The parameter name differs from the field name, but the value is assigned to ali_account.
	 */
	public void setAli_account(String ali_accout) {
		this.ali_account = ali_accout;
	}
	public String getAli_status() {
		return ali_status;
	}
	public void setAli_status(String ali_status) {
		this.ali_status = ali_status;
	}
	
	
}
