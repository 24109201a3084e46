/*
 * Holds a share title, a phone number and a form URL. Each getter fills in a default on read when
 * its field is null.
 */
package com.br.bravotec.entity;

import com.br.bravotec.util.ChangeStyleUtil;

/**
 * 大联盟
 */
public class MerChantCoorpationData {
	private String bns_url;
	private String op_tel;
	private String ckq_share_title;

	public String getCkq_share_title() {
		// The default title is built from the platform name, read twice through
		// ChangeStyleUtil.getPlatformData(), and then stored so later reads skip the lookup.
		// Setting null brings the default back on the next read.
		if (ckq_share_title == null) {
			ckq_share_title = ChangeStyleUtil.getPlatformData().getPlateformname()
					+ "好项目大联盟，要创业找"
					+ ChangeStyleUtil.getPlatformData().getPlateformname()
					+ "，汇聚百万创业者，大量互联网创业项目";
		}
		return ckq_share_title;
	}

	public void setCkq_share_title(String ckq_share_title) {
		this.ckq_share_title = ckq_share_title;
	}

	public String getOp_tel() {
		// Falls back to the service phone from the same platform data source, cached in the field
		// the same way.
		if (op_tel == null) {
			op_tel = ChangeStyleUtil.getPlatformData().getServietel();
		}
		return op_tel;
	}

	public void setOp_tel(String op_tel) {
		this.op_tel = op_tel;
	}

	public String getBns_url() {
		// Uses a fixed default form address when none was set, and keeps it in the field.
		if (bns_url == null) {
			bns_url = "https://jinshuju.net/f/GR3fLA";
		}
		return bns_url;
	}

	public void setBns_url(String bns_url) {
		this.bns_url = bns_url;
	}

}
