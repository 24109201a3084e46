package com.br.bravotec.entity;

/**
 * One goods line of a shop order.
 */
public class Order_goodsInfo {
	private String name;
	/**
	 * num and price are both text, so parse both before multiplying.
	 */
	private String num;
	private String price;
	private String thumb;

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getThumb() {
		return thumb;
	}
}
