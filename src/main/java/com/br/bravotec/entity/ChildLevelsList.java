package com.br.bravotec.entity;

/**
 * A child level with its member counts; User_child_levelInfo plus level and the direct/indirect counts.
 */
public class ChildLevelsList extends User_child_levelInfo {
	private String level;
	/**
	 * Both counts are text, so parse them before adding or comparing.
	 */
	private String direct_count;
	private String indirect_count;

	public String getLevel() {
		return level;
	}

	public String getDirect_count() {
		return direct_count;
	}

	public String getIndirect_count() {
		return indirect_count;
	}
}
