/*
 * Reads the upgrade descriptor (download URL, description and version) from one JSON object. All
 * three keys are mandatory and kept as strings, so no version comparison happens here.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.UpgradeEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级实体生成器
 *
 */
public class UpgradeEntityBuilder extends AbstractJSONBuilder<UpgradeEntity> {

	@Override
	protected UpgradeEntity builder(JSONObject jsonObject) throws JSONException {
		UpgradeEntity upgradeEntity=new UpgradeEntity();
		upgradeEntity.setAppurl(jsonObject.getString("appurl"));
		upgradeEntity.setDescription(jsonObject.getString("description"));
		upgradeEntity.setVersion(jsonObject.getString("version"));
		return upgradeEntity;
	}

}
