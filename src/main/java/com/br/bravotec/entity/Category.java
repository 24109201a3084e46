/*
 * Category with setters only: id, parent id, name, add time and status, plus reply-style code,
 * desc and msg fields. A caller fills it field by field and no value can be read back through this
 * class.
 */
package com.br.bravotec.entity;

/**
 * One goods category.
 */
public class Category {
	private String id;
	private String pid;
	private String name;
	private String addtime;
	private int code;
	private String desc;
	private String msg;
	private String status;

	public void setId(String id) {
		this.id = id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
