/*
 * Holds a BaiShuaiContentEntitiy together with a ContentEntity so both travel as one object; the
 * class only stores and returns the two references without checking or changing them.
 */
package com.pelnovia.media.leveltwo.model;

import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.api.bean.ContentEntity;

public class BaiShuaiModel {
	private BaiShuaiContentEntitiy entity;
	private ContentEntity contentEntity;

	public BaiShuaiContentEntitiy getEntity() {
		return entity;
	}

	public void setEntity(BaiShuaiContentEntitiy entity) {
		this.entity = entity;
	}

	public ContentEntity getContentEntity() {
		return contentEntity;
	}

	public void setContentEntity(ContentEntity contentEntity) {
		this.contentEntity = contentEntity;
	}
}
