/*
 * Maps one JSON object onto ActionContentEntity. Every key is read with optString, so no key is
 * required: an absent key yields "" and the build goes on instead of throwing.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.ActionContentEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionContentEntityBuilder extends
		AbstractJSONBuilder<ActionContentEntity> {

	@Override
	protected ActionContentEntity builder(JSONObject jsonObject)
			throws JSONException {
		ActionContentEntity actionContentEntity = new ActionContentEntity();

		String catid = jsonObject.optString("catid");
		String contentId = jsonObject.optString("id");
		String title = jsonObject.optString("title");

		String inputTime = jsonObject.optString("inputtime");
		// The description comes from the short key "des", and contentId comes from "id".
		String desciption = jsonObject.optString("des");

		String thumb = jsonObject.optString("thumb");
		String stopTime = jsonObject.optString("stoptime");

		// The key is spelled "adress" and must match the server's JSON exactly.
		String address = jsonObject.optString("adress");
		String jsLink = jsonObject.optString("jslink");
		String image = jsonObject.optString("image");
		actionContentEntity.setStopTime(stopTime);
		actionContentEntity.setImage(image);
		// The composite key joins catid and id, so "7" and "301" give "7_301". If both keys are
		// missing, optString returns "" for each and the key becomes "_".
		actionContentEntity.setTable_key_content(catid + "_" + contentId);
		actionContentEntity.setCatid(catid);
		actionContentEntity.setContentId(contentId);

		actionContentEntity.setTitle(title);

		actionContentEntity.setInputTime(inputTime);
		actionContentEntity.setDesciption(desciption);
		actionContentEntity.setThumb(thumb);
		actionContentEntity.setAdress(address);
		actionContentEntity.setJslink(jsLink);

		return actionContentEntity;
	}

}
