/*
 * Immutable event holding one boolean set in the constructor, returned unchanged by getMsg.
 */
package com.br.bravotec.entity;

/**
 * 当Event是UI交互传递事件
 */
public class IsReadEvent {
	private boolean isRead;

	public IsReadEvent(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean getMsg() {
		return isRead;
	}
}
