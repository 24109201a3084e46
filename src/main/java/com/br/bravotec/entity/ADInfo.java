package com.br.bravotec.entity;

/**
 * Reply of the ad list.
 */
public class ADInfo extends BaseInfo {
	/**
	 * There is no setter, so data is null unless filled by reflection, such as a JSON mapper.
	 */
	private AD_Data data;

	public AD_Data getData() {
		return data;
	}
}
