/*
 * Builds a ChannelEntity from a JSON object and stamps it with the typeId given at construction.
 * The no-argument constructor leaves typeId as "".
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.ChannelEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelEntityBuilder extends AbstractJSONBuilder<ChannelEntity> {
	private static final String TAG = ChannelEntityBuilder.class
			.getSimpleName();
	private String typeId = "";

	public ChannelEntityBuilder(String typeId) {
		this.typeId = typeId;
	}

	public ChannelEntityBuilder() {
		super();
	}

	@Override
	protected ChannelEntity builder(JSONObject jsonObject) throws JSONException {
		ChannelEntity channel = new ChannelEntity();
		channel.setTypeId(this.typeId);
		channel.setCatid(jsonObject.getInt("catid"));
		// "cIdx" is optional; when absent, cIdx stays 0.
		if (jsonObject.has("cIdx")) {
			channel.setcIdx(jsonObject.getInt("cIdx"));
		}
		String catname = jsonObject.getString("catname");
		// Removes every occurrence of "赛事" from the name, so "足球赛事" becomes "足球". replaceAll
		// treats the pattern as a regex, but this text contains no metacharacters.
		if (catname.contains("赛事")) {
			catname = catname.replaceAll("赛事", "");
		}
		channel.setCatname(catname);
		return channel;
	}
}
