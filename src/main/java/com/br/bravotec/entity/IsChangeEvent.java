/*
 * Immutable event carrying one boolean fixed at construction; getMsg returns that flag unchanged.
 */
package com.br.bravotec.entity;

/**
 * 当Event是UI交互传递事件
 *
 */
public class IsChangeEvent {
	private boolean isChange;

	public IsChangeEvent(boolean isChange) {
		this.isChange = isChange;
	}

	public boolean getMsg() {
		return isChange;
	}
}
