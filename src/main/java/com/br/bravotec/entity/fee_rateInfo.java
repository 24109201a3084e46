/*
 * A settlement channel described by pay type (ptid, pt_name) and channel (ctid, ct_name), with its
 * fee rate and fixed fee. It is Serializable with a fixed serialVersionUID, so the whole object
 * can be stored or passed on.
 */
package com.br.bravotec.entity;

import java.io.Serializable;

/**
 * A settlement channel and its fee rate and fixed fee.
 */
public class fee_rateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ptid;
	private String pt_name;
	private String ctid;
	private String ct_name;
	/**
	 * The fee rate and fixed fee are text. This class does no arithmetic, so callers parse them.
	 */
	private String fee_rate;
	private String fee_static;

	public String getPtid() {
		return ptid;
	}

	public String getPt_name() {
		return pt_name;
	}

	public String getCtid() {
		return ctid;
	}

	public String getCt_name() {
		return ct_name;
	}

	public String getFee_rate() {
		return fee_rate;
	}

	public String getFee_static() {
		return fee_static;
	}
}
