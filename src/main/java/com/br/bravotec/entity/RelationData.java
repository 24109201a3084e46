package com.br.bravotec.entity;

/**
 * Reply listing the child levels.
 */
public class RelationData extends RcodeInfo {
	/**
	 * Uses the same RelateChildData type as RelationInfo, so both replies parse alike.
	 */
	private RelateChildData data;

	public RelateChildData getData() {
		return data;
	}
}
