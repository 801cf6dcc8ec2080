/*
 * An ORMLite row for one segment URL of an episode task. cid is the primary key supplied by the
 * caller, so building the same cid twice targets the same row. keyIdi and keyId are stored as
 * given and match the same-named fields of VideoEntity.
 */
package com.pelnovia.media.download.bean2;

import com.j256.ormlite.field.DatabaseField;

/**
 * 一集视频中的一段地址，cid = keyIdi + 段序号
 */
public class DownloadUrl {

	@DatabaseField(id = true)
	private String cid;
	@DatabaseField
	private String keyIdi;
	@DatabaseField
	private String url;
	@DatabaseField
	private String keyId;
	@DatabaseField
	private int indexI;
	@DatabaseField
	private String path;
	/**
	 * Declared int, unlike the long size and downloadSize of VideoEntity.
	 */
	@DatabaseField
	private int size;
	@DatabaseField
	private int sec;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getKeyIdi() {
		return keyIdi;
	}

	public void setKeyIdi(String keyIdi) {
		this.keyIdi = keyIdi;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public int getIndexI() {
		return indexI;
	}

	public void setIndexI(int indexI) {
		this.indexI = indexI;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSec() {
		return sec;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}
}
