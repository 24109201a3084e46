package com.br.bravotec.entity;

/**
 * Reply to a nickname change; data holds the nickname the server kept.
 */
public class NickName_Info extends RcodeInfo {
	/**
	 * Reuses the whole User_profile type, though this reply carries the nickname.
	 */
	private User_profile data;

	public User_profile getData() {
		return data;
	}
}
