package com.br.bravotec.entity;

/**
 * One withdrawal channel with its fee.
 */
public class Cash_typeInfo {
	private String id;
	private String name;
	/**
	 * The fee is text, so parse it before using it in a calculation.
	 */
	private String fee;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFee() {
		return fee;
	}
}
