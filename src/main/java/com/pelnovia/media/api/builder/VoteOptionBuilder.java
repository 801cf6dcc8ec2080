/*
 * Maps one vote option object to a VoteOptionEntity. data, option, optionid, listorder and image
 * are all required strings, so a missing one throws JSONException for that option.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.VoteOptionEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteOptionBuilder extends AbstractJSONBuilder<VoteOptionEntity> {

	@Override
	protected VoteOptionEntity builder(JSONObject jsonObject)
			throws JSONException {
		VoteOptionEntity voteOptionEntity = new VoteOptionEntity();
		voteOptionEntity.setData(jsonObject.getString("data"));
		voteOptionEntity.setOption(jsonObject.getString("option"));
		voteOptionEntity.setOptionid(jsonObject.getString("optionid"));
		voteOptionEntity.setListorder(jsonObject.getString("listorder"));
		voteOptionEntity.setImage(jsonObject.getString("image"));
		return voteOptionEntity;
	}

	

}
