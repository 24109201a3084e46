/*
 * Result of a login: an access token string plus a User_profile and a GlobalInfo, each set and
 * read separately with no checks.
 */
package com.br.bravotec.entity;

public class LoginData {
	private String access_token;
	private User_profile profile;
	private GlobalInfo global;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public User_profile getProfile() {
		return profile;
	}

	public void setProfile(User_profile profile) {
		this.profile = profile;
	}

	public GlobalInfo getGlobal() {
		return global;
	}

	public void setGlobal(GlobalInfo global) {
		this.global = global;
	}

	/**
	 * Builds its text from the token and the string forms of profile and global. Printing it
	 * therefore also prints every field that GlobalInfo.toString includes.
	 */
	@Override
	public String toString() {
		return "LoginData [access_token=" + access_token + ", profile="
				+ profile + ", global=" + global + "]";
	}
}
