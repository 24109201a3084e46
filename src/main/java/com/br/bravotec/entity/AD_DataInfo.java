package com.br.bravotec.entity;

/**
 * One ad: image, link url and title.
 */
public class AD_DataInfo {
	/**
	 * These have no setters, so the values come only from reflection-based filling.
	 */
	private String image;
	private String url;
	private String name;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
