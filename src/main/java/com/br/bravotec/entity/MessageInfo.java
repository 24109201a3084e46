package com.br.bravotec.entity;

/**
 * Custom push payload: a message with its type (a number as text).
 */
public class MessageInfo extends MessageData {
	/**
	 * Text here, while PushMessage.type is an int, so convert when moving between them.
	 */
	private String type;

	public String getType() {
		return type;
	}
}
