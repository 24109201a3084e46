package com.br.bravotec.entity;

/**
 * Reply of an agreement text.
 */
public class ContentInfo extends BaseInfo {
	/**
	 * Read-only, so data stays null unless filled by reflection.
	 */
	private ContentData data;

	public ContentData getData() {
		return data;
	}
}
