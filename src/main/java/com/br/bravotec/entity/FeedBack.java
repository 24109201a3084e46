/*
 * Feedback parameters filled through setters before a request. Content, name and mobile can be
 * read back, while title has only a setter.
 */
package com.br.bravotec.entity;

/**
 * Feedback request parameters.
 */
public class FeedBack {
	private String content;
	private String name;
	private String mobile;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
