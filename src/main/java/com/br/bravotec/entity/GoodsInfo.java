package com.br.bravotec.entity;

import java.util.List;

/**
 * Reply of the goods list.
 */
public class GoodsInfo extends BaseInfo {
	/**
	 * The list may be null when the reply carries no data field.
	 */
	private List<GoodListInfo> data;

	public List<GoodListInfo> getData() {
		return data;
	}
}
