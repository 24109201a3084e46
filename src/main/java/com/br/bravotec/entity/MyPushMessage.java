package com.br.bravotec.entity;

/**
 * Reply to the request for one pushed message.
 */
public class MyPushMessage extends RcodeInfo {
	/**
	 * Holds only title and content. The message type is not part of this reply.
	 */
	private MessageData data;

	public MessageData getData() {
		return data;
	}
}
