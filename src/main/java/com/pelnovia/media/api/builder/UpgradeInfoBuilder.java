/*
 * Extracts the catid and the newsid, stored as the id, as strings from one JSON object; either key
 * missing throws JSONException.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.UpgradeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeInfoBuilder extends AbstractJSONBuilder<UpgradeInfo> {

	@Override
	protected UpgradeInfo builder(JSONObject jsonObject) throws JSONException {
		UpgradeInfo upgradeInfo = new UpgradeInfo();
		upgradeInfo.setCatid(jsonObject.getString("catid"));
		upgradeInfo.setId(jsonObject.getString("newsid"));
		return upgradeInfo;
	}

}
