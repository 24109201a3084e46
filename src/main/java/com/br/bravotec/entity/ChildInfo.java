package com.br.bravotec.entity;

import java.util.ArrayList;

/**
 * Reply of a page of merchants under one level, with their count.
 */
public class ChildInfo extends BaseInfo {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/**
		 * The count is text, so parse it before comparing it with list.size().
		 */
		private String count;
		private ArrayList<User_Chhild_Info> list;

		public String getCount() {
			return count;
		}

		public ArrayList<User_Chhild_Info> getList() {
			return list;
		}
	}
}
