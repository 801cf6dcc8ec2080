/*
 * Holds one list row for news or video. ORMLite stores it with the int id as primary key, and it
 * is the base of ChannelListFocuseEntity and LaunchEntity. eEquals and update let a caller match a
 * fresh row to a stored one by id and then copy the fresh values across. layoutType is public and
 * not stored, and update never touches it, so a row keeps its display choice when its data is
 * refreshed.
 */
package com.pelnovia.media.api.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 新闻/视频列表项，按id(newsid)存库
 */
public class LevelOneListEntity {

	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int catid;
	@DatabaseField
	private String title;
	@DatabaseField
	private String description;
	@DatabaseField
	private long inputtime;
	@DatabaseField
	private String username;
	@DatabaseField
	private long updatetime;
	@DatabaseField
	private String thumb;
	@DatabaseField
	private String commentNum;
	@DatabaseField
	private String commentId;
	@DatabaseField
	private String zimu;
	@DatabaseField
	private String image1;
	@DatabaseField
	private String image2;
	@DatabaseField
	private String image3;
	@DatabaseField
	private int posids;

	public int layoutType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInputtime(long inputtime) {
		this.inputtime = inputtime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getZimu() {
		return zimu;
	}

	public void setZimu(String zimu) {
		this.zimu = zimu;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public int getPosids() {
		return posids;
	}

	public void setPosids(int posids) {
		this.posids = posids;
	}

	/**
	 * 同一条新闻：id相同
	 */
	public boolean eEquals(LevelOneListEntity entity) {
		// Compares only id, so two rows with id 10 and different titles count as the same item. A
		// null argument throws NullPointerException.
		return id == entity.id;
	}

	/**
	 * 用entity的数据更新本实体
	 */
	public void update(LevelOneListEntity entity) {
		// Copies all fifteen stored fields, id included, and leaves layoutType as it was.
		this.id = entity.id;
		this.catid = entity.catid;
		this.title = entity.title;
		this.description = entity.description;
		this.inputtime = entity.inputtime;
		this.username = entity.username;
		this.updatetime = entity.updatetime;
		this.thumb = entity.thumb;
		this.commentNum = entity.commentNum;
		this.commentId = entity.commentId;
		this.zimu = entity.zimu;
		this.image1 = entity.image1;
		this.image2 = entity.image2;
		this.image3 = entity.image3;
		this.posids = entity.posids;
	}

	/**
	 * 方向相反：把本实体的数据复制到焦点实体focuse，并返回它
	 */
	public ChannelListFocuseEntity update(ChannelListFocuseEntity focuse) {
		// Which overload runs depends on the declared type. update(x) with x declared as
		// ChannelListFocuseEntity copies this entity into x. With x declared as
		// LevelOneListEntity, it copies x into this entity instead.
		focuse.update(this);
		return focuse;
	}
}
