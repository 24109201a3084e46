/*
 * Bundles one request for Connect. params is typed Object, so whoever reads it must cast it to the
 * class that flag stands for. The flag and the params object must therefore be kept matched. type
 * is not part of either constructor.
 */
package com.br.bravotec.entity;

import android.content.Context;

/**
 * One request for Connect: url, the params object read by flag, the caller's context and the pfid.
 */
public class RequestParam {
	private String url;
	private Object params;
	/**
	 * The Context is held by reference, so as long as a RequestParam stays reachable, that Context
	 * stays reachable too.
	 */
	private Context context;
	private int flag;
	private String pfid;
	/**
	 * type stays null unless setType is called, because neither constructor sets it.
	 */
	private String type;

	public RequestParam() {
	}

	public RequestParam(String url, Object params, Context context, int flag, String pfid) {
		this.url = url;
		this.params = params;
		this.context = context;
		this.flag = flag;
		this.pfid = pfid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getParams() {
		return params;
	}

	public void setParams(Object params) {
		this.params = params;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setPfid(String pfid) {
		this.pfid = pfid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
