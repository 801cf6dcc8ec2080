/*
 * An ORMLite row recording how far one thread got on a URL. One URL can have several rows, one per
 * threadId.
 */
package com.pelnovia.media.download.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 下载线程的进度记录，按url查找
 */
public class ThreadFileDownLog {

	/**
	 * generatedId lets the database assign id on insert, so new objects are created without one.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String url;
	@DatabaseField
	private int threadId;
	@DatabaseField
	private long downLength;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public long getDownLength() {
		return downLength;
	}

	public void setDownLength(long downLength) {
		this.downLength = downLength;
	}
}
