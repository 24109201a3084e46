package com.br.bravotec.entity;

/**
 * Reply that carries only the result header; replies with data extend it.
 */
public class RcodeInfo {
	/**
	 * Check result first. A subclass's data may be absent when the code is not 10000.
	 */
	private ResultInfo result;

	public ResultInfo getResult() {
		return result;
	}
}
