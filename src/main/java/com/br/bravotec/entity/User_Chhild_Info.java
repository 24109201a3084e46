/*
 * A merchant under the user: name, mobile, status, lfid and add time, all read-only text.
 * User_child_accountInfo reuses this shape unchanged.
 */
package com.br.bravotec.entity;

/**
 * A merchant under the user.
 */
public class User_Chhild_Info {
	private String name;
	private String mobile;
	private String status;
	private String lfid;
	private String addtime;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getStatus() {
		return status;
	}

	public String getLfid() {
		return lfid;
	}

	public String getAddtime() {
		return addtime;
	}
}
