/*
 * Holds a PayInfo list. Its no-argument constructor is package-private, so code outside this
 * package cannot call new PayData().
 */
package com.br.bravotec.entity;

import java.util.List;

/**
 * 通道
 *
 */
public class PayData {
	public List<PayInfo> list;

	PayData() {
	}

	public List<PayInfo> getList() {
		return list;
	}

	public void setList(List<PayInfo> list) {
		this.list = list;
	}
}
