/*
 * Converts one search hit into a SearchEntity and requires all fourteen keys. catid, id, typeid
 * and status are read as ints, the two times as longs, and listorder stays a string.
 */
package com.pelnovia.media.api.builder;

import android.util.Log;

import com.pelnovia.media.api.bean.SearchEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchListEntityBuilder  extends AbstractJSONBuilder<SearchEntity>{	

	private static final String TAG = SearchListEntityBuilder.class.getSimpleName();
	public SearchListEntityBuilder() {
		super();
	}

	@Override
	protected SearchEntity builder(JSONObject jsonObject) throws JSONException {
		// Logs the whole raw object at debug level for every entity, before any field is checked,
		// so an entity that fails still appears in the log.
		Log.d(TAG,"jsonObject.toString()="+jsonObject.toString());
		SearchEntity searchEntity = new SearchEntity();
		// Any absent or non-numeric key throws JSONException partway through, and the partly
		// filled entity is discarded.
		searchEntity.setCatid(jsonObject.getInt("catid"));
		searchEntity.setId(jsonObject.getInt("id"));
		searchEntity.setTypeid(jsonObject.getInt("typeid"));
		searchEntity.setTitle(jsonObject.getString("title"));
		searchEntity.setThumb(jsonObject.getString("thumb"));
		searchEntity.setKeywords(jsonObject.getString("keywords"));
		searchEntity.setDescription(jsonObject.getString("description"));
		searchEntity.setPosids(jsonObject.getString("posids"));
		searchEntity.setUrl(jsonObject.getString("url"));
		searchEntity.setListorder(jsonObject.getString("listorder"));
		searchEntity.setStatus(jsonObject.getInt("status"));		
		searchEntity.setUsername(jsonObject.getString("username"));
		searchEntity.setInputtime(jsonObject.getLong("inputtime"));
		searchEntity.setUpdatetime(jsonObject.getLong("updatetime"));
		return searchEntity;
	}

}
