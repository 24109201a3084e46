/*
 * Event that carries one flag, fixed at construction and read through getMsg.
 */
package com.br.bravotec.entity;

public class CloseActivityEvent {

	private boolean isClose;

	public CloseActivityEvent(boolean isClose) {
		this.isClose = isClose;
	}

	public boolean getMsg() {
		return isClose;
	}
}
