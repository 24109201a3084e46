package com.br.bravotec.entity;

import java.util.ArrayList;

/**
 * Upgrade ways: the pay types with their channels.
 */
public class Level_up_info {
	/**
	 * Has no initializer, so it is null, not empty, until a list is assigned.
	 */
	private ArrayList<Pt_info> pt_info;

	public ArrayList<Pt_info> getPt_info() {
		return pt_info;
	}
}
