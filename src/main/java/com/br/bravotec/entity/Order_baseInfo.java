/*
 * Serves both as a face-to-face order read from replies and as the params of order requests.
 * Callers set status, page p, sn, money and message through setters. addtime, chk and verify have
 * only getters, so they arrive only with reply data.
 */
package com.br.bravotec.entity;

/**
 * Face-to-face order, also the params of the order requests (status filter, page p, sn).
 */
public class Order_baseInfo {
	private String sn;
	private String status;
	private String money;
	private String message;
	private String addtime;
	/**
	 * The page number p is text and stays null until setP is called.
	 */
	private String p;
	private String chk;
	private String verify;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getChk() {
		return chk;
	}

	public String getVerify() {
		return verify;
	}
}
