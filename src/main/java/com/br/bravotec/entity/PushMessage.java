/*
 * A pushed message that can be both stored on the device and parsed from the server's message
 * list. Because it is Serializable, the whole object can be written out and read back. The fixed
 * serialVersionUID of 1 keeps stored copies readable only as long as the field set stays
 * compatible.
 */
package com.br.bravotec.entity;

import java.io.Serializable;

/**
 * A pushed message kept on the device, and an entry of the server's message list.
 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	/**
	 * type and no_id are ints, unlike the text type of MessageInfo, so a missing value reads as 0.
	 */
	private int type;
	private int no_id;
	private String addtime;
	/**
	 * read and select are plain flags that default to false until a caller sets them.
	 */
	private boolean read;
	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNo_id() {
		return no_id;
	}

	public void setNo_id(int no_id) {
		this.no_id = no_id;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
