/*
 * An ORMLite row for one finished segment file. The database assigns id, keyIdi and keyId tie the
 * row to its VideoEntity, and getIndex and setIndex map to indexI.
 */
package com.pelnovia.media.download.bean2;

import com.j256.ormlite.field.DatabaseField;

/**
 * 下载完成的一段视频文件
 */
public class FilePath {

	/**
	 * Has no accessors, so only ORMLite fills or reads it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String keyIdi;
	@DatabaseField
	private String path;
	@DatabaseField
	private int indexI;
	@DatabaseField
	private String fileDir;
	/**
	 * Declared int, while VideoEntity keeps its size as long.
	 */
	@DatabaseField
	private int size;
	@DatabaseField
	private String keyId;
	@DatabaseField
	private int sec;

	public String getKeyIdi() {
		return keyIdi;
	}

	public void setKeyIdi(String keyIdi) {
		this.keyIdi = keyIdi;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getIndex() {
		return indexI;
	}

	public void setIndex(int indexI) {
		this.indexI = indexI;
	}

	public String getFileDir() {
		return fileDir;
	}

	public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public int getSec() {
		return sec;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}
}
