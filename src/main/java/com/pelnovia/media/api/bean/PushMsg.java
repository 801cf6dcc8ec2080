/*
 * Stores one received push message as a database row. The row has an auto-numbered id, the catid,
 * contentid and modelid of the item the message points to, its title and its push time.
 */
package com.pelnovia.media.api.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 推送消息，isRead为"0"表示未读
 */
public class PushMsg {

	/**
	 * Assigned by the database on insert; this class has no setter or getter for it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Starts as "0", so a new message is unread until setIsRead stores another value.
	 */
	@DatabaseField
	private String isRead = "0";
	@DatabaseField
	private String catid;
	@DatabaseField
	private String contentid;
	@DatabaseField
	private String modelid;
	@DatabaseField
	private String title;
	@DatabaseField
	private String pushTime;

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getModelid() {
		return modelid;
	}

	public void setModelid(String modelid) {
		this.modelid = modelid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
}
