/*
 * Public pair of a ResultInfo status and an OrderData payload, without accessors.
 */
package com.br.bravotec.entity;

public class AddOrderInfo {
public ResultInfo result;
public OrderData data;

}
