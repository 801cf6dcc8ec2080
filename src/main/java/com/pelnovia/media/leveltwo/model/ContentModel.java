/*
 * Wraps a ContentEntity and turns it on request into a Favorite record stamped with the current
 * local time. The Favorite is derived from the entity's fields, so it changes only when
 * setContentEntity has been called first.
 */
package com.pelnovia.media.leveltwo.model;

import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.api.bean.Favorite;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContentModel {
	/**
	 * Shared by every instance and any other class that reads this public field; the pattern gives
	 * collection times such as "2020-01-05 14:03:09".
	 */
	public static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ContentEntity contentEntity;
	private Favorite favorite;

	public ContentEntity getContentEntity() {
		return contentEntity;
	}

	public void setContentEntity(ContentEntity contentEntity) {
		this.contentEntity = contentEntity;
	}
	
	/**
	 * Builds a fresh Favorite on every call while an entity is set, so the collect time is the
	 * time of this call. With no entity it returns whatever was built last, or null if nothing was
	 * built yet.
	 */
	public Favorite getFavorite(){
		if(contentEntity!=null){
			favorite = new Favorite();
			favorite.setCatId(contentEntity.getCatid());
			favorite.setContentId(contentEntity.getContentId());
			favorite.setDescription(contentEntity.getDescriptionl());
			favorite.setTitle(contentEntity.getTitle());
			favorite.setImage(contentEntity.getImages());
			// The key joins category and content ids, e.g. catid 3 and contentId 42 give "3_42",
			// so the same content in another category gets a different key.
			favorite.setKeyId(contentEntity.getCatid()+"_"+contentEntity.getContentId());
			favorite.setModelId(contentEntity.getModelId());
			favorite.setColletTime(SDF.format(new Date()));
		}
		return favorite;
	}
}
