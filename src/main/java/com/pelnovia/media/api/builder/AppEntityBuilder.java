/*
 * Maps "appurl" and "title" into AppEntity with optString, so absent keys become empty strings
 * rather than failing the parse.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.AppEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppEntityBuilder extends AbstractJSONBuilder<AppEntity> {

	@Override
	protected AppEntity builder(JSONObject jsonObject) throws JSONException {
		String url =  jsonObject.optString("appurl");
		String appName = jsonObject.optString("title");
		AppEntity appEntity = new AppEntity();
		appEntity.setAppurl(url);
		appEntity.setAppName(appName);
		return appEntity;
	}

}
