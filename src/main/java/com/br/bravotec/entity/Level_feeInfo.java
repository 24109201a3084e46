/*
 * Holds one user level and its upgrade terms. It has no setters and no constructor arguments, so
 * in Java code its fields can only be filled reflectively, for example when a reply is parsed.
 * Fields that are never filled read as null, or as 0 for the int flags.
 */
package com.br.bravotec.entity;

/**
 * One user level with its upgrade terms.
 */
public class Level_feeInfo {
	private String id;
	private String name;
	private String level;
	/**
	 * is_show and is_update are ints, so a missing value reads as 0. The String fields read as
	 * null instead.
	 */
	private int is_show;
	private int is_update;
	private String child_upgrade;
	private String ftf_upgrade;
	/**
	 * The upgrade values, the deposit and the cash limit are all kept as text. Any arithmetic on
	 * them needs the caller to parse them first.
	 */
	private String fee_upgrade;
	private String deposit;
	private String cash_limit;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	public int getIs_show() {
		return is_show;
	}

	public int getIs_update() {
		return is_update;
	}

	public String getChild_upgrade() {
		return child_upgrade;
	}

	public String getFtf_upgrade() {
		return ftf_upgrade;
	}

	public String getFee_upgrade() {
		return fee_upgrade;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getCash_limit() {
		return cash_limit;
	}
}
