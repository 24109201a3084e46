/*
 * Package-private holder exposing one public field, sn, with no accessors.
 */
package com.br.bravotec.entity;

/**
 * 更新订单
 */
class OrderData {
	public String sn;
}
