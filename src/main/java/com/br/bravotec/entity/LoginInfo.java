package com.br.bravotec.entity;

/**
 * Reply carrying the login data (login and profile updates).
 */
public class LoginInfo extends BaseInfo {
	/**
	 * Login and profile update replies share this, so both fill one LoginData shape.
	 */
	private LoginData data;

	public LoginData getData() {
		return data;
	}
}
