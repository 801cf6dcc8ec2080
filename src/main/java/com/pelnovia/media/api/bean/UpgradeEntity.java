/*
 * Holds an available upgrade: its download address, its description and its version text.
 * save2SharedP copies all three into the shared preferences file, replacing whatever an earlier
 * check stored.
 */
package com.pelnovia.media.api.bean;

import com.pelnovia.media.SharePreferenceKey;
import com.pelnovia.media.SharePreferenceWrap;

public class UpgradeEntity {

	private String appurl;
	private String description;
	private String version;

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 保存到SharedPreferences，供Updater读取
	 */
	public void save2SharedP() {
		// Three separate commits, one per key, in the order version, appurl, description.
		SharePreferenceWrap wrap = new SharePreferenceWrap();
		wrap.putString(SharePreferenceKey.UPGRADE_VERSION, version);
		wrap.putString(SharePreferenceKey.UPGRADE_APPURL, appurl);
		wrap.putString(SharePreferenceKey.UPGRADE_DESCRIPTION, description);
	}
}
