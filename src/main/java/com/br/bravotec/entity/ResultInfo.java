package com.br.bravotec.entity;

/**
 * Common reply header: code 10000 means success, msg is the server's message.
 */
public class ResultInfo {
	/**
	 * Success only at 10000. For any other code, msg carries the server's text.
	 */
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
