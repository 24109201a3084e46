/*
 * Serializable withdrawal record whose fields are read through getters. Only ptid, ctid and money
 * have setters, so just those three can be filled on a new object used as request parameters.
 * Amounts, rates and times are strings, so callers must parse them before doing arithmetic.
 */
package com.br.bravotec.entity;

import java.io.Serializable;

/**
 * A withdrawal record; also the parameters of a withdrawal request.
 */
public class Account_cashInfo implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String sn;
	private String ptid;
	private String ctid;
	private String money;
	private String fee_rate;
	private String fee_static;
	private String pt_name;
	private String ct_name;
	private String status;
	private String addtime;
	private String dispostime;

	public String getSn() {
		return sn;
	}

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getFee_rate() {
		return fee_rate;
	}

	public String getFee_static() {
		return fee_static;
	}

	public String getPt_name() {
		return pt_name;
	}

	public String getCt_name() {
		return ct_name;
	}

	public String getStatus() {
		return status;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getDispostime() {
		return dispostime;
	}
}
