/*
 * Plain pair of string ids, catid and id, with no parsing or checks.
 */
package com.pelnovia.media.api.bean;

/**
 * 升级信息所在的文章：catid和newsid
 */
public class UpgradeInfo {

	private String catid;
	private String id;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
