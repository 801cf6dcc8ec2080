/*
 * Defines a content row stored by ORMLite and keyed by table_key_content. All columns are strings.
 * An instance comes either from BaiShuaiContentEntitiy through the copy constructor or empty from
 * the no-argument constructor.
 */
package com.pelnovia.media.api.bean;

import com.j256.ormlite.field.DatabaseField;

public class ContentEntity {

	@DatabaseField
	private String videos;
	@DatabaseField
	private String commentcount;
	@DatabaseField
	private String videophoneUrl;
	@DatabaseField
	private String videoTitle;

	@DatabaseField
	private String url;
	@DatabaseField
	private String thumb;
	@DatabaseField
	private String images;
	/**
	 * This is the id column. The copy constructor does not fill it, so it stays null until
	 * setTable_key_content is called.
	 */
	@DatabaseField(id = true)
	private String table_key_content;
	/**
	 * Defaults to "" rather than null; the copy constructor leaves it at "".
	 */
	@DatabaseField
	private String from = "";
	@DatabaseField
	private String contentId;
	@DatabaseField
	private String catid;
	@DatabaseField
	private String title;
	@DatabaseField
	private String inputTime;
	/**
	 * ORMLite derives the column name from the field name by default, so renaming "descriptionl"
	 * changes the stored column.
	 */
	@DatabaseField
	private String descriptionl;
	@DatabaseField
	private String allow_visitor;
	@DatabaseField
	private String content;
	@DatabaseField
	private String modelId;

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getVideophoneUrl() {
		return videophoneUrl;
	}

	public void setVideophoneUrl(String videophoneUrl) {
		this.videophoneUrl = videophoneUrl;
	}

	public String getVideos() {
		return videos;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getTable_key_content() {
		return table_key_content;
	}

	public void setTable_key_content(String table_key_content) {
		this.table_key_content = table_key_content;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	public String getDescriptionl() {
		return descriptionl;
	}

	public void setDescriptionl(String descriptionl) {
		this.descriptionl = descriptionl;
	}

	public String getAllow_visitor() {
		return allow_visitor;
	}

	public void setAllow_visitor(String allow_visitor) {
		this.allow_visitor = allow_visitor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Maps source names to these fields: getId to contentId, getInputtime to inputTime,
	 * getDescription to descriptionl and getModelid to modelId. table_key_content, videophoneUrl,
	 * videoTitle and from are not copied. b must be non-null.
	 */
	public ContentEntity(BaiShuaiContentEntitiy b) {

		setCatid(b.getCatid());
		setContentId(b.getId());
		setTitle(b.getTitle());
		setInputTime(b.getInputtime());
		setDescriptionl(b.getDescription());
		setAllow_visitor(b.getAllow_visitor());
		setContent(b.getContent());
		setImages(b.getImages());
		setThumb(b.getThumb());
		setModelId(b.getModelid());
		setUrl(b.getUrl());
		setCommentcount(b.getCommentcount());
		setVideos(b.getVideos());
		setAllow_visitor(b.getAllow_visitor());
	}

	/**
	 * ORMLite needs a no-argument constructor to create objects when it reads rows.
	 */
	public ContentEntity() {
		super();
	}

}
