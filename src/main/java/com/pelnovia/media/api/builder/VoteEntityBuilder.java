/*
 * Builds a VoteEntity from one JSON subject. It reads two optional fields and a fixed set of
 * required string fields, then builds a nested options list by delegating to VoteOptionBuilder.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.VoteEntity;
import com.pelnovia.media.api.bean.VoteOptionEntity;
import com.pelnovia.media.api.exception.YuekuappJSONException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteEntityBuilder extends AbstractJSONBuilder<VoteEntity> {

	@Override
	protected VoteEntity builder(JSONObject jsonObject) throws JSONException {
		VoteEntity voteEntity = new VoteEntity();
		// check and point are optional; when they are absent, their setters are skipped.
		if(jsonObject.has("check")){
			voteEntity.setCheck(jsonObject.getString("check"));
		}
		if(jsonObject.has("point")){
			voteEntity.setVotePoint(jsonObject.getString("point"));
		}	
		
		// From here on, every key is required and read with getString, so any missing one throws
		// JSONException.
		voteEntity.setSubJectId(jsonObject.getString("subjectid"));
		voteEntity.setSubject(jsonObject.getString("subject"));
		voteEntity.setIsmultiple(jsonObject.getString("ismultiple"));
		voteEntity.setIsCheckBox(jsonObject.getString("ischeckbox"));
		voteEntity.setCredit(jsonObject.getString("credit"));
		voteEntity.setAddtime(jsonObject.getString("addtime"));
		voteEntity.setFromdate(jsonObject.getString("fromdate"));
		voteEntity.setTodate(jsonObject.getString("todate"));
		voteEntity.setInterval(jsonObject.getString("interval"));
		voteEntity.setEnabled(jsonObject.getString("enabled"));
		voteEntity.setTemplate(jsonObject.getString("template"));
		voteEntity.setDescription(jsonObject.getString("description"));
		voteEntity.setListorder(jsonObject.getString("listorder"));
		voteEntity.setAllowview(jsonObject.getString("allowview"));
		voteEntity.setAllowguest(jsonObject.getString("allowguest"));
		voteEntity.setOptionnumber(jsonObject.getString("optionnumber"));
		voteEntity.setVotenumber(jsonObject.getString("votenumber"));	
		//options
		List<VoteOptionEntity> voteOptionEntities = new ArrayList<VoteOptionEntity>();
		// The list is created before this check and set either way, so a subject without options
		// gets an empty list.
		if(jsonObject.has("options")){
			try {
				// A fresh VoteOptionBuilder parses the options text into the list. Its
				// YuekuappJSONException is rethrown as a JSONException that keeps only the
				// message, to fit this method's declared exception.
				new VoteOptionBuilder()
					.buildList(jsonObject.getString("options"), voteOptionEntities);
			} catch (YuekuappJSONException e) {
				throw new JSONException(e.getMessage());
			}
		}
		voteEntity.setOptionEntities(voteOptionEntities);
		return voteEntity;
	}

	
}
