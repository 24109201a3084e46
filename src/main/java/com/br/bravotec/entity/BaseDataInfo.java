/*
 * Holds a single pfid string with a plain getter and setter.
 */
package com.br.bravotec.entity;

public class BaseDataInfo {

	private String pfid;
	public String getPfid() {
		return pfid;
	}
	public void setPfid(String pfid) {
		this.pfid = pfid;
	}
	
}
