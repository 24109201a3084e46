/*
 * Pairs an mm_status string with an MM_Profile. MM_CardData wraps this object, and MM_Card_Info
 * carries that wrapper beside a ResultInfo.
 */
package com.br.bravotec.entity;

/**
 * 51卡数据
 */
public class MM_Card {
	private String mm_status;
	private MM_Profile mm_profile;

	public String getMm_status() {
		return mm_status;
	}

	public void setMm_status(String mm_status) {
		this.mm_status = mm_status;
	}

	public MM_Profile getMm_profile() {
		return mm_profile;
	}

	public void setMm_profile(MM_Profile mm_profile) {
		this.mm_profile = mm_profile;
	}

	/**
	 * Includes mm_profile through that object's own string form.
	 */
	@Override
	public String toString() {
		return "MM_Card [mm_status=" + mm_status + ", mm_profile="
				+ mm_profile + "]";
	}
}
