package com.br.bravotec.entity;

/**
 * Reply of the user's merchant scan code.
 */
public class GetUserSconCode extends BaseInfo {
	/**
	 * Read-only, so data stays null unless filled by reflection.
	 */
	private MerData data;

	public MerData getData() {
		return data;
	}
}
