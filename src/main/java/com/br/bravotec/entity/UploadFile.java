package com.br.bravotec.entity;

import java.io.File;

/**
 * Params of a file upload: type and the file.
 */
public class UploadFile {
	private String type;
	/**
	 * Null until setFile is called. type and file are set independently, and nothing links them.
	 */
	private File file;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
