/*
 * An ORMLite row for one file download, keyed by its URL, so saving a task for a stored URL
 * targets the same row. Progress is downloadSize against size. The setters accept any value.
 */
package com.pelnovia.media.download.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 单文件下载任务，按url存库。state：0完成，1等待，2下载中，3失败
 */
public class FileEntity {

	/**
	 * id = true makes url the primary key, supplied by the app rather than generated by the
	 * database.
	 */
	@DatabaseField(id = true)
	private String url;
	@DatabaseField
	private String fileName;
	@DatabaseField
	private String title;
	@DatabaseField
	private String path;
	/**
	 * Declared long, so values above Integer.MAX_VALUE fit.
	 */
	@DatabaseField
	private long downloadSize;
	@DatabaseField
	private long size;
	@DatabaseField
	private int state;
	@DatabaseField
	private String fileDir;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTilte(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getFileDir() {
		return fileDir;
	}

	public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	}
}
