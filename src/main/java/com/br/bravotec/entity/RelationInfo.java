package com.br.bravotec.entity;

/**
 * Reply to the relation request.
 */
public class RelationInfo extends RcodeInfo {
	/**
	 * Uses the same RelateChildData type as RelationData, so both replies parse alike.
	 */
	private RelateChildData data;

	public RelateChildData getData() {
		return data;
	}
}
