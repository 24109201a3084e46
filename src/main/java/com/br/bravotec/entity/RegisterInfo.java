/*
 * Shared params object for register, login, password reset and level requests. Any field a caller
 * leaves unset stays null.
 */
package com.br.bravotec.entity;

/**
 * Params of register, login, password reset and level requests.
 */
public class RegisterInfo {
	private String mobile;
	private String password;
	private String code;
	private String invite_mobile;
	private String lfid;
	private String type;
	private String machine_code;
	private String os;
	/**
	 * p has a getter but no setter, so it can only be filled reflectively.
	 */
	private String p;
	private String pfid;

	/**
	 * Leaves every field null, for callers that set only the fields they need through the setters.
	 */
	public RegisterInfo() {
	}

	/**
	 * Sets the seven register fields. machine_code and os stay null until their setters are
	 * called.
	 */
	public RegisterInfo(String mobile, String password, String code, String invite_mobile, String lfid, String type, String pfid) {
		this.mobile = mobile;
		this.password = password;
		this.code = code;
		this.invite_mobile = invite_mobile;
		this.lfid = lfid;
		this.type = type;
		this.pfid = pfid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public String getInvite_mobile() {
		return invite_mobile;
	}

	public String getLfid() {
		return lfid;
	}

	public void setLfid(String lfid) {
		this.lfid = lfid;
	}

	public String getType() {
		return type;
	}

	public String getMachine_code() {
		return machine_code;
	}

	public void setMachine_code(String machine_code) {
		this.machine_code = machine_code;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getP() {
		return p;
	}

	public void setPfid(String pfid) {
		this.pfid = pfid;
	}
}
