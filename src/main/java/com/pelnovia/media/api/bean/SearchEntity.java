/*
 * Holds one search hit: ids and type as ints, times as longs and everything else as strings. It
 * has no database annotations, so results are kept only in memory. Callers read back catid, id,
 * typeid, title and inputtime through getters.
 */
package com.pelnovia.media.api.bean;

public class SearchEntity {

	private int catid;
	private int id;
	private int typeid;
	private String title;
	private String thumb;
	private String keywords;
	private String description;
	/**
	 * A string here, unlike LevelOneListEntity, where posids is an int.
	 */
	private String posids;
	private String url;
	private String listorder;
	private int status;
	private String username;
	/**
	 * A plain long as it was set; no unit conversion is applied here.
	 */
	private long inputtime;
	private long updatetime;

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPosids(String posids) {
		this.posids = posids;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getInputtime() {
		return inputtime;
	}

	public void setInputtime(long inputtime) {
		this.inputtime = inputtime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
}
