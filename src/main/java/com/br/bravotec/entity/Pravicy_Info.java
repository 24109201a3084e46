package com.br.bravotec.entity;

/**
 * Reply to a privacy setting change.
 */
public class Pravicy_Info extends RcodeInfo {
	/**
	 * Null if the reply omits the data object, so check before reading.
	 */
	private Pravicy_Data data;

	public Pravicy_Data getData() {
		return data;
	}
}
