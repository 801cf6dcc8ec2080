/*
 * Holds one content item built by ActionContentEntityBuilder from a JSON object. Every field is a
 * String copied as-is from the JSON, with no parsing or checks. The class has only getters and
 * setters.
 */
package com.pelnovia.media.api.bean;

public class ActionContentEntity {

	private String image;
	/**
	 * The spelling "adress" matches the JSON key the builder reads. The builder maps keys by hand,
	 * so renaming this field does not change which key is read.
	 */
	private String adress;
	private String jslink;
	private String thumb;
	private String title;
	/**
	 * The builder sets this to catid + "_" + contentId; for example, catid "5" and id "12" give
	 * "5_12". The setters for catid and contentId do not update it.
	 */
	private String table_key_content;
	private String contentId;
	private String catid;
	/**
	 * The builder fills this from the JSON key "des".
	 */
	private String desciption;
	/**
	 * Times are kept as the raw JSON strings.
	 */
	private String inputTime;
	private String stopTime;
	/**
	 * ActionContentEntityBuilder does not assign modelId, so it stays null after a build.
	 */
	private String modelId;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTable_key_content() {
		return table_key_content;
	}

	public void setTable_key_content(String table_key_content) {
		this.table_key_content = table_key_content;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getDesciption() {
		return desciption;
	}

	public void setDesciption(String desciption) {
		this.desciption = desciption;
	}

	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	public String getJslink() {
		return jslink;
	}

	public void setJslink(String jslink) {
		this.jslink = jslink;
	}
}
