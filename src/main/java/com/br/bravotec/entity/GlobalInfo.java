/*
 * Plain data holder for app-wide settings, which LoginData carries in its global field. It holds
 * operator contact strings (op_tel, op_qq, op_weixin) and a hint dialog's flag, message, button
 * and title. It also holds rate description texts with their separator, share and content texts, a
 * list of back_level strings, a bank-card change link and a ChangeUserType object. Fields are read
 * and written through plain getters and setters with no validation or defaults, so unset String
 * and object fields stay null. toString concatenates most fields into one line for logging.
 */
package com.br.bravotec.entity;

import java.util.ArrayList;

public class GlobalInfo {
	private String op_tel;
	private String op_qq;
	private String op_weixin;
	/**
	 * Only primitive field in the class: it reads as 0 rather than null when never set. Callers
	 * therefore cannot tell an absent value from an explicit 0.
	 */
	private int hint;
	private String hint_msg;
	private String hint_btn;
	private String hint_title;
	private String risk_pact_link; 
	private String desc_t0; 
	private String desc_t1; 
	private String desc_split;//费率分割符 ，如>、=等
	private String spread_title; 
	/**
	 * getBack_level hands out this same list instance, not a copy, so changes a caller makes to it
	 * show up in this object. It stays null until setBack_level is called.
	 */
	private ArrayList<String> back_level; 
	private String desc1; 
	private String desc2; 
	private String content_us; 
	private String content_use; 
	private String content_income; 
	private String share_title; 
	private String desc_up; 
	private String change_bankcard_url; 
	/**
	 * Like back_level, the getter returns the stored instance itself, so edits made through it
	 * change this object as well.
	 */
	private ChangeUserType change_user_type; 
	
	
	public String getChange_bankcard_url() {
		return change_bankcard_url;
	}
	public void setChange_bankcard_url(String change_bankcard_url) {
		this.change_bankcard_url = change_bankcard_url;
	}
	
	
	public ChangeUserType getChange_user_type() {
		return change_user_type;
	}
	public void setChange_user_type(ChangeUserType change_user_type) {
		this.change_user_type = change_user_type;
	}
	public ArrayList<String> getBack_level() {
		return back_level;
	}
	public void setBack_level(ArrayList<String> back_level) {
		this.back_level = back_level;
	}
	
	public String getDesc_up() {
		return desc_up;
	}
	public void setDesc_up(String desc_up) {
		this.desc_up = desc_up;
	}
	public String getContent_us() {
		return content_us;
	}
	public void setContent_us(String content_us) {
		this.content_us = content_us;
	}
	public String getContent_use() {
		return content_use;
	}
	public void setContent_use(String content_use) {
		this.content_use = content_use;
	}
	public String getContent_income() {
		return content_income;
	}
	public void setContent_income(String content_income) {
		this.content_income = content_income;
	}
	public String getDesc_t0() {
		return desc_t0;
	}
	public void setDesc_t0(String desc_t0) {
		this.desc_t0 = desc_t0;
	}
	public String getDesc_t1() {
		return desc_t1;
	}
	public void setDesc_t1(String desc_t1) {
		this.desc_t1 = desc_t1;
	}
	public String getDesc_split() {
		return desc_split;
	}
	public void setDesc_split(String desc_split) {
		this.desc_split = desc_split;
	}
	public String getSpread_title() {
		return spread_title;
	}
	public void setSpread_title(String spread_title) {
		this.spread_title = spread_title;
	}
	public String getHint_title() {
		return hint_title;
	}
	public void setHint_title(String hint_title) {
		this.hint_title = hint_title;
	}
	public int getHint() {
		return hint;
	}
	public void setHint(int hint) {
		this.hint = hint;
	}
	public String getHint_msg() {
		return hint_msg;
	}
	public void setHint_msg(String hint_msg) {
		this.hint_msg = hint_msg;
	}
	public String getHint_btn() {
		return hint_btn;
	}
	public void setHint_btn(String hint_btn) {
		this.hint_btn = hint_btn;
	}
	public String getRisk_pact_link() {
		return risk_pact_link;
	}
	public void setRisk_pact_link(String risk_pact_link) {
		this.risk_pact_link = risk_pact_link;
	}
	public String getShare_title() {
		return share_title;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	public String getOp_tel() {
		return op_tel;
	}
	public void setOp_tel(String op_tel) {
		this.op_tel = op_tel;
	}
	public String getOp_qq() {
		return op_qq;
	}
	public void setOp_qq(String op_qq) {
		this.op_qq = op_qq;
	}
	public String getOp_weixin() {
		return op_weixin;
	}
	public void setOp_weixin(String op_weixin) {
		this.op_weixin = op_weixin;
	}
	/**
	 * Output order differs from declaration order and starts with share_title. back_level prints
	 * through ArrayList.toString as a bracketed, comma-separated list. A field appears here only
	 * if it is added to this concatenation by hand.
	 */
	@Override
	public String toString() {
		return "GlobalInfo [share_title=" + share_title + ", op_tel=" + op_tel
				+ ", op_qq=" + op_qq + ", op_weixin=" + op_weixin + ", hint="
				+ hint + ", hint_msg=" + hint_msg + ", hint_btn=" + hint_btn
				+ ", hint_title=" + hint_title + ", risk_pact_link="
				+ risk_pact_link + ", desc_t0=" + desc_t0 + ", desc_t1="
				+ desc_t1 + ", desc_split=" + desc_split + ", spread_title="
				+ spread_title + ", content_us=" + content_us
				+ ", content_use=" + content_use + ", content_income="
				+ content_income + ", desc_up=" + desc_up + ", back_level="
				+ back_level + "]";
	}
}
