/*
 * Stores one saved item as a database row, keyed by the string given to setKeyId. Nothing here
 * builds that key from catId and contentId. Callers must therefore build it the same way every
 * time, or the same item gets two rows. colletTime and the other fields are plain strings with no
 * parsing.
 */
package com.pelnovia.media.api.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 收藏，keyId = catid + "_" + contentId
 */
public class Favorite {

	@DatabaseField(id = true)
	private String keyId;
	@DatabaseField
	private String catId;
	@DatabaseField
	private String contentId;
	@DatabaseField
	private String modelId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String description;
	@DatabaseField
	private String image;
	@DatabaseField
	private String colletTime;

	/**
	 * Replaces the whole key; setting catId or contentId later does not change it.
	 */
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getColletTime() {
		return colletTime;
	}

	public void setColletTime(String colletTime) {
		this.colletTime = colletTime;
	}
}
