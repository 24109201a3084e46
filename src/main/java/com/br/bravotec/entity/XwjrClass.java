/*
 * A small-finance product item (id, sort, name, desc) that also carries a reply's status and
 * message. status, message and sort can only be written through this class. id, name and desc have
 * both getters and setters.
 */
package com.br.bravotec.entity;

/**
 * A small-finance product, with the reply's status and message.
 */
public class XwjrClass {
	/**
	 * status is an int, so an unset value reads as 0.
	 */
	private int status;
	private String message;
	private String id;
	private String sort;
	private String name;
	private String desc;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
