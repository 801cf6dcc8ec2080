/*
 * Holds an app's display name and link, which AppEntityBuilder fills from the JSON keys "title"
 * and "appurl".
 */
package com.pelnovia.media.api.bean;

public class AppEntity {

	private String appName;
	private String appurl;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

}
