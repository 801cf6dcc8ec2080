/*
 * An ORMLite row for one segment download in progress. The database assigns id, and keyIdi ties
 * the row to its VideoEntity. Progress is downlength against size, both stored as int.
 */
package com.pelnovia.media.download.bean2;

import com.j256.ormlite.field.DatabaseField;

/**
 * 正在下载的一段视频
 */
public class FileItem {

	/**
	 * Has no accessors, so only ORMLite fills or reads it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String keyIdi;
	@DatabaseField
	private String fileDir;
	/**
	 * The field is named ulr and reached through getUlr and setUlr; ORMLite names its column after
	 * the field by default.
	 */
	@DatabaseField
	private String ulr;
	@DatabaseField
	private int downlength;
	@DatabaseField
	private int size;
	@DatabaseField
	private String location;
	@DatabaseField
	private String path;
	@DatabaseField
	private int indexI;
	@DatabaseField
	private int sec;

	public String getKeyIdi() {
		return keyIdi;
	}

	public void setKeyIdi(String keyIdi) {
		this.keyIdi = keyIdi;
	}

	public String getFileDir() {
		return fileDir;
	}

	public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	}

	public String getUlr() {
		return ulr;
	}

	public void setUlr(String ulr) {
		this.ulr = ulr;
	}

	public int getDownlength() {
		return downlength;
	}

	public void setDownlength(int downlength) {
		this.downlength = downlength;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Named getIndex and setIndex, but these accessors read and write indexI.
	 */
	public int getIndex() {
		return indexI;
	}

	public void setIndex(int indexI) {
		this.indexI = indexI;
	}

	public int getSec() {
		return sec;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}
}
