/*
 * Describes one payment channel: min, max, day_min and day_max values, a name and info text, a
 * day_limit value, and upgrade, taste and type codes. It also holds a URL, a bank-card flag, a
 * colour and icon, a list of Ct_info entries, an api string and a code URL. All scalar values are
 * Strings, so callers parse any numbers themselves. Five getters (pt_icon, pt_color, pt_type,
 * pt_taste and pt_upgrade) substitute a default when their field is null and write it back, so
 * after the first read the object holds the default as if it had been set. The remaining getters
 * return null for unset fields.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class Pt_info {
	private String min;
	private String max;
	private String day_min;
	private String day_max;
	private String pt_name;
	private String pt_info;
	private String day_limit;
	private String pt_upgrade;
	private String pt_taste;// 0. 所有如易付宝 1.只有微信 2.只有信用卡
	private String pt_url;
	private String pt_type;// -1.【盛付通】 0. 未开通 1.认证失败 2.认证中 3.认证成功',4.正常 5.关闭
	private String need_bank_card;
	private String pt_color;
	private ArrayList<Ct_info> ct_info;
	private String pt_icon;
	private String api;
	private String code_url;

	public String getCode_url() {
		return code_url;
	}

	public void setCode_url(String code_url) {
		this.code_url = code_url;
	}

	public String getPt_icon() {
		// Unset or null icon reads as "1", which is then kept in the field.
		if (pt_icon == null) {
			pt_icon = "1";
		}
		return pt_icon;
	}

	public void setPt_icon(String pt_icon) {
		this.pt_icon = pt_icon;
	}

	public String getPt_color() {
		// Defaults to a fixed six-character string that is stored on first read.
		if (pt_color == null) {
			pt_color = "38c38e";
		}
		return pt_color;
	}

	public void setPt_color(String pt_color) {
		this.pt_color = pt_color;
	}

	public String getNeed_bank_card() {
		return need_bank_card;
	}

	public void setNeed_bank_card(String need_bank_card) {
		this.need_bank_card = need_bank_card;
	}

	public String getPt_type() {
		// An unset type reads as "-1", the first code listed on the field, rather than "0". A
		// channel with no type is therefore never taken as code 0 (not opened).
		if (pt_type == null) {
			pt_type = "-1";
		}

		return pt_type;
	}

	public void setPt_type(String pt_type) {
		this.pt_type = pt_type;
	}

	public String getPt_url() {
		return pt_url;
	}

	public void setPt_url(String pt_url) {
		this.pt_url = pt_url;
	}

	public String getPt_taste() {
		// An unset taste reads as "0", the first code in the field's list, so the channel is
		// treated as accepting everything.
		if (pt_taste == null) {
			pt_taste = "0";
		}
		return pt_taste;
	}

	public void setPt_taste(String pt_taste) {
		this.pt_taste = pt_taste;
	}

	public String getPt_upgrade() {
		// Defaults to "-1", like pt_type, and stores it on first read.
		if (pt_upgrade == null) {
			pt_upgrade = "-1";
		}
		return pt_upgrade;
	}

	public void setPt_upgrade(String pt_upgrade) {
		this.pt_upgrade = pt_upgrade;
	}

	public String getDay_limit() {
		return day_limit;
	}

	public void setDay_limit(String day_limit) {
		this.day_limit = day_limit;
	}

	public String getPt_info() {
		return pt_info;
	}

	public void setPt_info(String pt_info) {
		this.pt_info = pt_info;
	}

	public String getPt_name() {
		return pt_name;
	}

	public void setPt_name(String pt_name) {
		this.pt_name = pt_name;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getDay_max() {
		return day_max;
	}

	public void setDay_max(String day_max) {
		this.day_max = day_max;
	}

	public String getDay_min() {
		return day_min;
	}

	public void setDay_min(String day_min) {
		this.day_min = day_min;
	}

	public ArrayList<Ct_info> getCt_info() {
		return ct_info;
	}

	public void setCt_info(ArrayList<Ct_info> ct_info) {
		this.ct_info = ct_info;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

}
