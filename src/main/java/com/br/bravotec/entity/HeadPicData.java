package com.br.bravotec.entity;

/**
 * Url of the uploaded head picture.
 */
public class HeadPicData {
	/**
	 * Read-only, so this stays null unless filled by reflection.
	 */
	private String headpic;

	public String getHeadpic() {
		return headpic;
	}
}
