/*
 * Param of the version check: the local version code as text, which the caller sets before the
 * request.
 */
package com.br.bravotec.entity;

/**
 * Params of the version check.
 */
public class UpdataAppParams {
	private String version_code;

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}
}
