/*
 * One entry of the ranking list: the user's name, lf_name, money, count, face-to-face total and
 * image URL. All of them are read-only text.
 */
package com.br.bravotec.entity;

/**
 * One user on the ranking list.
 */
public class RankDataItem {
	private String name;
	private String lf_name;
	private String money;
	private String count;
	private String ftf_total;
	private String img_url;

	public String getName() {
		return name;
	}

	public String getLf_name() {
		return lf_name;
	}

	public String getMoney() {
		return money;
	}

	public String getCount() {
		return count;
	}

	public String getFtf_total() {
		return ftf_total;
	}

	public String getImg_url() {
		return img_url;
	}
}
