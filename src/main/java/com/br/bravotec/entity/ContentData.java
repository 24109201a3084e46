package com.br.bravotec.entity;

/**
 * Agreement text by key; the key is also the request parameter.
 */
public class ContentData {
	private String skey;
	private String svalue;

	public String getSkey() {
		return skey;
	}

	/**
	 * Only skey has a setter; svalue comes back only in a reply.
	 */
	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getSvalue() {
		return svalue;
	}
}
