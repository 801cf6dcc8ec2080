/*
 * Holds one comment: its author, its creation time and its support count, plus the list of quoted
 * floors shown under it. Most fields only have setters. The support count is kept as a string, and
 * supportIncreate is the only place that changes it, after parsing it.
 */
package com.pelnovia.media.api.bean;

import java.util.List;

public class CommentListEntity {

	private String id;
	private String commentid;
	private String siteid;
	private String userid;
	private String username;
	/**
	 * A long, unlike the string fields; Floor.createTime uses the same type.
	 */
	private long creat_at;
	private String ip;
	private String status;
	private String content;
	private String direction;
	private String support;
	private String reply;
	/**
	 * Null until setFloors is called; nothing here creates an empty list.
	 */
	private List<Floor> floors;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getCreat_at() {
		return creat_at;
	}

	public void setCreat_at(long creat_at) {
		this.creat_at = creat_at;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public List<Floor> getFloors() {
		return floors;
	}

	public void setFloors(List<Floor> floors) {
		this.floors = floors;
	}

	/**
	 * 顶成功后支持数加1
	 */
	public void supportIncreate() {
		// Parses support as a decimal int, adds 1 and stores the text back, so "7" becomes "8". A
		// null or non-numeric value throws NumberFormatException, and "2147483647" wraps to
		// "-2147483648".
		support = String.valueOf(Integer.valueOf(support) + 1);
	}

	public static class Floor {

		private String floor;
		private String content;
		private String author;
		private long createTime;

		public void setFloor(String floor) {
			this.floor = floor;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
	}
}
