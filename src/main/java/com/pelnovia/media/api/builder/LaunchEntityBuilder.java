/*
 * Builds a LaunchEntity from one JSON object, taking its id from the newsid key. Every key is
 * mandatory, and a missing or non-numeric newsid, catid, inputtime or updatetime makes the numeric
 * getters throw JSONException.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.LaunchEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchEntityBuilder extends AbstractJSONBuilder<LaunchEntity>{

	@Override
	protected LaunchEntity builder(JSONObject jsonObject) throws JSONException {
		LaunchEntity info = new LaunchEntity();
		info.setId(jsonObject.getInt("newsid"));
		info.setCatid(jsonObject.getInt("catid"));
		info.setTitle(jsonObject.getString("title"));
		info.setDescription(jsonObject.getString("description"));
		info.setInputtime(jsonObject.getLong("inputtime"));
		info.setUpdatetime(jsonObject.getLong("updatetime"));
		info.setThumb(jsonObject.getString("thumb"));
        return info;
	}

}
