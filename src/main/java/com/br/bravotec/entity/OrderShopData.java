/*
 * A shop order detail that extends the shop order with goods. It adds the pay time, the logistics
 * fee and the buyer's name, mobile, province, city, area, address and weixin. Every added field is
 * read-only text.
 */
package com.br.bravotec.entity;

/**
 * Shop order detail with the buyer's contact and address.
 */
public class OrderShopData extends Order_ShopbaseInfo {
	private String paytime;
	/**
	 * The logistics fee is text, like money in Order_baseInfo, so callers must parse it before
	 * doing sums.
	 */
	private String logistics_fee;
	private String name;
	private String mobile;
	private String province;
	private String city;
	private String area;
	private String address;
	private String weixin;

	public String getPaytime() {
		return paytime;
	}

	public String getLogistics_fee() {
		return logistics_fee;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getWeixin() {
		return weixin;
	}
}
