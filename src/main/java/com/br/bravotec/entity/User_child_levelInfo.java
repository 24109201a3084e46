/*
 * Plain holder for an lfid, its lf_name and a count, all Strings; count is kept as text and never
 * parsed.
 */
package com.br.bravotec.entity;

public class User_child_levelInfo {
	private String lfid;
	private String lf_name;
	private String count;

	public String getLfid() {
		return lfid;
	}

	public void setLfid(String lfid) {
		this.lfid = lfid;
	}

	public String getLf_name() {
		return lf_name;
	}

	public void setLf_name(String lf_name) {
		this.lf_name = lf_name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
