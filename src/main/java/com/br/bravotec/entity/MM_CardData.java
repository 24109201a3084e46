/*
 * Wrapper holding a single MM_Card under the mmcard field.
 */
package com.br.bravotec.entity;

public class MM_CardData {
	private MM_Card mmcard;

	public MM_Card getMmcard() {
		return mmcard;
	}

	public void setMmcard(MM_Card mmcard) {
		this.mmcard = mmcard;
	}
}
