/*
 * A shop's name, weixin, logo and background as read-only text. logoURL and backgroundURL are
 * separate fields held alongside logo and background.
 */
package com.br.bravotec.entity;

/**
 * A shop: name, weixin, logo and background.
 */
public class ShopInfo {
	private String name;
	private String weixin;
	private String logo;
	private String background;
	private String logoURL;
	private String backgroundURL;

	public String getName() {
		return name;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getLogo() {
		return logo;
	}

	public String getBackground() {
		return background;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public String getBackgroundURL() {
		return backgroundURL;
	}
}
