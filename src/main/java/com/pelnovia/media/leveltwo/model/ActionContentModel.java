/*
 * It holds a category id and a content id as strings, together with the content entity for them;
 * each field is stored and returned by reference and is null until set.
 */
package com.pelnovia.media.leveltwo.model;

import com.pelnovia.media.api.bean.ActionContentEntity;

public class ActionContentModel {
	private String catId;
	private String contentId;
	private ActionContentEntity actionContentEntity;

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

	public ActionContentEntity getActionContentEntity() {
		return actionContentEntity;
	}

	public void setActionContentEntity(ActionContentEntity actionContentEntity) {
		this.actionContentEntity = actionContentEntity;
	}
}
