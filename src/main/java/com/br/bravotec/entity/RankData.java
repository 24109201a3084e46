/*
 * Holds ranking figures as Strings plus a list of RankDataItem entries. The list field is named
 * rank_user, but its accessors are named getList and setList, so code that reaches the field by
 * name must use rank_user.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class RankData {
	private String rank; // 排名
	private String rank_money;
	private String count;// 人数
	private String ftf_total; // 额度
	private ArrayList<RankDataItem> rank_user;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRank_money() {
		return rank_money;
	}

	public void setRank_money(String rank_money) {
		this.rank_money = rank_money;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFtf_total() {
		return ftf_total;
	}

	public void setFtf_total(String ftf_total) {
		this.ftf_total = ftf_total;
	}

	public ArrayList<RankDataItem> getList() {
		return rank_user;
	}

	public void setList(ArrayList<RankDataItem> rank_user) {
		this.rank_user = rank_user;
	}
}
