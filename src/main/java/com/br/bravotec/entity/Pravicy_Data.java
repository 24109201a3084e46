/*
 * Holds a privacy flag string. Its getter stores and returns "1" whenever the field is null.
 */
package com.br.bravotec.entity;

public class Pravicy_Data {
	private String privacy;
	public String getPrivacy() {
		if (privacy==null) {
			privacy="1";
		}
		return privacy;
	}
	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}
}
