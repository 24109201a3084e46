package com.br.bravotec.entity;

/**
 * Version check data: is_update 0 none, 1 optional, 2 forced.
 */
public class updataData {
	/**
	 * Text, not int, so compare it with "0", "1" or "2".
	 */
	private String is_update;
	private String version_desc;
	private String down_url;

	public String getIs_update() {
		return is_update;
	}

	public String getVersion_desc() {
		return version_desc;
	}

	public String getDown_url() {
		return down_url;
	}
}
