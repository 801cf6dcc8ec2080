/*
 * Turns one JSON comment floor into a CommentListEntity.Floor. All four keys are required, and
 * getString or getLong throws JSONException when one is absent.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.CommentListEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼层
 *
 */
public class FloorEntityBuilder extends AbstractJSONBuilder<CommentListEntity.Floor>{

	@Override
	protected CommentListEntity.Floor builder(JSONObject jsonObject)
			throws JSONException {
		CommentListEntity.Floor floor = new CommentListEntity.Floor();
		floor.setFloor(jsonObject.getString("floor"));
		floor.setContent(jsonObject.getString("content"));
		floor.setAuthor(jsonObject.getString("author"));
		floor.setCreateTime(jsonObject.getLong("createTime"));
		return floor;
	}

}
