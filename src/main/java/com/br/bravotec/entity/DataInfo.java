/*
 * Holds one if_next_step string, read and written exactly as given.
 */
package com.br.bravotec.entity;

public class DataInfo {
	private String if_next_step;

	public String getIf_next_step() {
		return if_next_step;
	}

	public void setIf_next_step(String if_next_step) {
		this.if_next_step = if_next_step;
	}
	
	
}
