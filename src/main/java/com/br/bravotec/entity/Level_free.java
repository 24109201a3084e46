package com.br.bravotec.entity;

/**
 * Reply of the level list.
 */
public class Level_free extends BaseInfo {
	/**
	 * Null when the reply has no data object, so check before reading.
	 */
	private Level_freeDate data;

	public Level_freeDate getData() {
		return data;
	}
}
