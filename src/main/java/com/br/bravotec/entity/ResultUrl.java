package com.br.bravotec.entity;

/**
 * Data of an upload reply: the URL of the stored file.
 */
public class ResultUrl {
	/**
	 * Null when the reply has no url, so check before loading it.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
