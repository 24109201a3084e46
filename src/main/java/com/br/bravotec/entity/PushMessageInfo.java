package com.br.bravotec.entity;

import java.util.ArrayList;

/**
 * Reply to the message list request.
 */
public class PushMessageInfo extends RcodeInfo {
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * The data object of this reply.
	 */
	public static class Data {
		/**
		 * Null, not empty, when the reply has no list, so guard before iterating.
		 */
		private ArrayList<PushMessage> list;

		public ArrayList<PushMessage> getList() {
			return list;
		}
	}
}
