package com.br.bravotec.entity;

/**
 * Verification states of the user: info, img, mobile and risk pact.
 */
public class status_data_info {
	/**
	 * Each state is an int code. Only mobile can be changed here, through setMobile.
	 */
	private int info;
	private int img;
	private int mobile;
	private int risk_pact;

	public int getInfo() {
		return info;
	}

	public int getImg() {
		return img;
	}

	public int getMobile() {
		return mobile;
	}

	public void setMobile(int mobile) {
		this.mobile = mobile;
	}

	public int getRisk_pact() {
		return risk_pact;
	}
}
