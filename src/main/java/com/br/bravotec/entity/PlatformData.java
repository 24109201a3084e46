/*
 * Serializable record of platform settings: a share app key, qq and wx share ids and a qq key, the
 * platform name and a service phone. It can be built empty and filled through setters, or filled
 * at once through the six-argument constructor.
 */
package com.br.bravotec.entity;

import java.io.Serializable;

/**
 * 平台信息
 */
public class PlatformData implements Serializable{
	/**
	 * Fixed at 1. Previously serialized objects deserialize only while this value stays the same;
	 * changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String shareappkey;
	private String qqshareappid;
	private String qqshareappkey;
	private String wxshareappid;
	private String plateformname;
	private String servietel;
	
	public PlatformData() {
	}
	/**
	 * Arguments map to fields in declaration order and are stored without checks. Because all six
	 * are Strings, passing them in a different order compiles and silently swaps values.
	 */
	public PlatformData(String shareappkey, String qqshareappid,
			String qqshareappkey, String wxshareappid,
			String plateformname, String servietel) {
		this.shareappkey=shareappkey;
		this.qqshareappid=qqshareappid;
		this.qqshareappkey=qqshareappkey;
		this.wxshareappid=wxshareappid;
		this.plateformname=plateformname;
		this.servietel=servietel;
	}
	public String getShareappkey() {
		return shareappkey;
	}
	public void setShareappkey(String shareappkey) {
		this.shareappkey = shareappkey;
	}
	public String getQqshareappid() {
		return qqshareappid;
	}
	public void setQqshareappid(String qqshareappid) {
		this.qqshareappid = qqshareappid;
	}
	public String getQqshareappkey() {
		return qqshareappkey;
	}
	public void setQqshareappkey(String qqshareappkey) {
		this.qqshareappkey = qqshareappkey;
	}
	public String getWxshareappid() {
		return wxshareappid;
	}
	public void setWxshareappid(String wxshareappid) {
		this.wxshareappid = wxshareappid;
	}
	public String getPlateformname() {
		return plateformname;
	}
	public void setPlateformname(String plateformname) {
		this.plateformname = plateformname;
	}
	public String getServietel() {
		return servietel;
	}
	public void setServietel(String servietel) {
		this.servietel = servietel;
	}
	/**
	 * Static accessor exposing the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Prints all six fields, including the app keys, in declaration order.
	 */
	@Override
	public String toString() {
		return "PlatformData [shareappkey=" + shareappkey + ", qqshareappid="
				+ qqshareappid + ", qqshareappkey=" + qqshareappkey
				+ ", wxshareappid=" + wxshareappid + ", plateformname="
				+ plateformname + ", servietel=" + servietel + "]";
	}

}
