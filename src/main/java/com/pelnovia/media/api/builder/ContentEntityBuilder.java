/*
 * Maps one content item from JSON into a ContentEntity. Every field is read with optString, so an
 * absent key never aborts the build. The three video fields are set only when their keys exist.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.ContentEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentEntityBuilder extends AbstractJSONBuilder<ContentEntity> {

	@Override
	protected ContentEntity builder(JSONObject jsonObject) throws JSONException {
		ContentEntity contentEntity = new ContentEntity();

		// Unlike the sibling builders that use getString, these reads do not throw on a missing
		// key, so a sparse item still yields an entity.
		final String catid = jsonObject.optString("catid");
		final String id = jsonObject.optString("id");
		final String title = jsonObject.optString("title");
		final String thumb = jsonObject.optString("thumb");
		final String inputTime = jsonObject.optString("inputtime");
		final String descriptionl = jsonObject.optString("descriptionl");
		final String allow_visitor = jsonObject.optString("allow_visitor");
		final String content = jsonObject.optString("content");
		final String images = jsonObject.optString("images");
		final String modelId = jsonObject.optString("modelid");
		final String url = jsonObject.optString("url");
		final String commentcount = jsonObject.optString("commentcount");
		// The has() guards leave the video setters uncalled for items without video data.
		if(jsonObject.has("videos")){
			contentEntity.setVideos(jsonObject.optString("videos"));
		}
		if(jsonObject.has("videophone")){
			contentEntity.setVideophoneUrl(jsonObject.optString("videophone"));
		}
		if(jsonObject.has("videotitle")){
			contentEntity.setVideoTitle(jsonObject.optString("videotitle"));
		}
		contentEntity.setCommentcount(commentcount);
		contentEntity.setUrl(url);
		// Composite key joining category and content ids with an underscore; for example catid 12
		// and id 345 give 12_345.
		contentEntity.setTable_key_content(catid + "_" + id);
		contentEntity.setImages(images);
		contentEntity.setCatid(catid);
		contentEntity.setContentId(id);
		contentEntity.setTitle(title);
		contentEntity.setInputTime(inputTime);
		contentEntity.setDescriptionl(descriptionl);
		contentEntity.setAllow_visitor(allow_visitor);
		contentEntity.setContent(content);
		contentEntity.setModelId(modelId);
		contentEntity.setThumb(thumb);
		return contentEntity;
	}

}
