package com.br.bravotec.entity;

/**
 * Text of the user type change notice.
 */
public class ChangeUserType {
	/**
	 * Read-only, so this stays null unless filled by reflection.
	 */
	private String check;

	public String getCheck() {
		return check;
	}
}
