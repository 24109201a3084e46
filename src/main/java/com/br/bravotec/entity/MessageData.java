package com.br.bravotec.entity;

/**
 * One pushed message fetched by id.
 */
public class MessageData {
	/**
	 * Both fields are read-only here and stay null unless filled when parsed.
	 */
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
