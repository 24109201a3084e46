package com.br.bravotec.entity;

/**
 * Reply to the level and rights request.
 */
public class Up_Level extends RcodeInfo {
	/**
	 * The level and rights data. It is null when the reply omits it.
	 */
	private Up_level_data data;

	public Up_level_data getData() {
		return data;
	}
}
