/*
 * A goods item of a provider list that also carries the reply's code, msg, count and add_count.
 * Every field here has only a setter, so values are written through setters or filled
 * reflectively.
 */
package com.br.bravotec.entity;

/**
 * A goods item of a provider list, with the reply's code, msg and counts.
 */
public class goodInfo {
	/**
	 * code, add_count and status are ints and read 0 when unset. All the other fields are text and
	 * read null when unset.
	 */
	private int code;
	private String msg;
	/**
	 * count is text while add_count is an int, so the two need different handling if they are
	 * compared.
	 */
	private String count;
	private int add_count;
	private String id;
	private String upid;
	private String name;
	/**
	 * price, stock, sale_count and brokerage hold amounts and counts as text, so they must be
	 * parsed before any arithmetic.
	 */
	private String price;
	private String stock;
	private String sale_count;
	private String desc;
	private String thumb;
	private String img;
	private int status;
	private String addtime;
	/**
	 * is_add is text, not a boolean.
	 */
	private String is_add;
	private String brokerage;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setAdd_count(int add_count) {
		this.add_count = add_count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setIs_add(String is_add) {
		this.is_add = is_add;
	}

	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}
}
