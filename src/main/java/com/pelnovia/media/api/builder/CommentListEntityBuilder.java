/*
 * Builds a CommentListEntity from the JSON object's required fields. Its nested floors come from
 * the optional "array" key, which FloorEntityBuilder parses.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.CommentListEntity;
import com.pelnovia.media.api.exception.YuekuappJSONException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListEntityBuilder extends
		AbstractJSONBuilder<CommentListEntity> {

	@Override
	protected CommentListEntity builder(JSONObject jsonObject)
			throws JSONException {
		CommentListEntity commentListEntity = new CommentListEntity();
		commentListEntity.setId(jsonObject.getString("id"));
		commentListEntity.setCommentid(jsonObject.getString("commentid"));
		commentListEntity.setSiteid(jsonObject.getString("siteid"));
		commentListEntity.setUserid(jsonObject.getString("userid"));
		// The username is always set to "游客"; no username key is read from the JSON.
		commentListEntity.setUsername("游客");
		// "creat_at" is read as a long, and a non-numeric value fails the build.
		commentListEntity.setCreat_at(jsonObject.getLong("creat_at"));
		commentListEntity.setIp(jsonObject.getString("ip"));
		commentListEntity.setStatus(jsonObject.getString("status"));
		commentListEntity.setContent(jsonObject.getString("content"));
		commentListEntity.setDirection(jsonObject.getString("direction"));
		commentListEntity.setSupport(jsonObject.getString("support"));
		commentListEntity.setReply(jsonObject.getString("reply"));
		// The list is always created, so setFloors receives an empty list rather than null when
		// "array" is missing.
		List<CommentListEntity.Floor> floor = new ArrayList<CommentListEntity.Floor>();
		if (jsonObject.has("array")) {
			FloorEntityBuilder floorEntityBuilder = new FloorEntityBuilder();
			// A failure while parsing the nested array is caught and ignored. Floors added before
			// the failing element remain, because buildList adds items as it goes, and the rest
			// are dropped.
			try {
				floorEntityBuilder.buildList(jsonObject.getString("array"),
						floor);
			} catch (YuekuappJSONException e) {

			}
		}
		commentListEntity.setFloors(floor);
		return commentListEntity;
	}

}
