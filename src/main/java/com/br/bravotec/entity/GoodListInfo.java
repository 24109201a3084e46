/*
 * Read-only goods item holding id, gcid, name, desc, price, stock, status, thumb, img and p, all
 * strings with no setters. Price and stock need parsing before any arithmetic.
 */
package com.br.bravotec.entity;

/**
 * One goods item; also the parameters of goods requests.
 */
public class GoodListInfo {
	private String id;
	private String gcid;
	private String name;
	private String desc;
	private String price;
	private String stock;
	private String status;
	private String thumb;
	private String img;
	private String p;

	public String getId() {
		return id;
	}

	public String getGcid() {
		return gcid;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getPrice() {
		return price;
	}

	public String getStock() {
		return stock;
	}

	public String getStatus() {
		return status;
	}

	public String getThumb() {
		return thumb;
	}

	public String getImg() {
		return img;
	}

	public String getP() {
		return p;
	}
}
