/*
 * Read-only profit share entry: time and amount, the user's name and mobile, lf_name, and an
 * upgrade memo and amount. All are strings with no setters.
 */
package com.br.bravotec.entity;

/**
 * One profit share entry.
 */
public class BillDetailProfitItem {
	private String addtime;
	private String money;
	private String us_name;
	private String us_mobile;
	private String lf_name;
	private String upgrade_memo;
	private String upgrade_money;

	public String getAddtime() {
		return addtime;
	}

	public String getMoney() {
		return money;
	}

	public String getUs_name() {
		return us_name;
	}

	public String getUs_mobile() {
		return us_mobile;
	}

	public String getLf_name() {
		return lf_name;
	}

	public String getUpgrade_memo() {
		return upgrade_memo;
	}

	public String getUpgrade_money() {
		return upgrade_money;
	}
}
