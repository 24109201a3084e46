package com.br.bravotec.entity;

/**
 * A wallet home item: name, image, link and whether the link needs the token.
 */
public class WalletDataInfo {
	private String name;
	private String image;
	private String url;
	/**
	 * need_token is text, not a boolean. Callers compare its string value to decide whether the
	 * link needs the token.
	 */
	private String need_token;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNeed_token() {
		return need_token;
	}

	public void setNeed_token(String need_token) {
		this.need_token = need_token;
	}
}
