/*
 * Notice text plus a display-choice code, both plain Strings with no defaults. Callers compare
 * choice against the codes listed beside it.
 */
package com.br.bravotec.entity;

public class Msg {

	private String choice;// 显示方式 2点击弹框 1滚动
	private String notice;

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}
}
