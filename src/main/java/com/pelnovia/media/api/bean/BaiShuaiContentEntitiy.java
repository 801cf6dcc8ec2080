/*
 * Holds the details of one video item. ORMLite stores it under a composite string key, and it is
 * also Serializable, so the whole object, segment list included, can be passed in a Bundle. The
 * key is not filled when catid or id is set: callers set both, then call setKeyId. urlItems and
 * urls carry the playable segments in memory only, and they come back null when the item is loaded
 * from the database.
 */
package com.pelnovia.media.api.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * 视频内容，按keyId存库；urlItems是各段视频地址，不存库
 */
public class BaiShuaiContentEntitiy implements Serializable {
	/**
	 * Kept fixed so that serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key. Rows with the same keyId are one row, so two items share a row only when both
	 * catid and id match.
	 */
	@DatabaseField(id = true)
	private String keyId;
	@DatabaseField
	private String catid;
	@DatabaseField
	private String id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String inputtime;
	@DatabaseField
	private String description;
	@DatabaseField
	private String allow_visitor;
	@DatabaseField
	private String thumb;
	@DatabaseField
	private String images;
	@DatabaseField
	private String videos;
	@DatabaseField
	private String allow_comment;
	@DatabaseField
	private String modelid;
	@DatabaseField
	private String videophone;
	@DatabaseField
	private String videotitle;
	@DatabaseField
	private String url;
	@DatabaseField
	private String content;
	@DatabaseField
	private String commentcount;
	@DatabaseField
	private String seq;
	@DatabaseField
	private String zimu;
	@DatabaseField
	private String fileDir;
	/**
	 * Stored as an int column, unlike every other stored field here, which is a string.
	 */
	@DatabaseField
	private int size;
	private List<UrlItem> urlItems;
	private String[] urls;

	public String getKeyId() {
		return keyId;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAllow_visitor() {
		return allow_visitor;
	}

	public void setAllow_visitor(String allow_visitor) {
		this.allow_visitor = allow_visitor;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getVideos() {
		return videos;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	public void setAllow_comment(String allow_comment) {
		this.allow_comment = allow_comment;
	}

	public String getModelid() {
		return modelid;
	}

	public void setModelid(String modelid) {
		this.modelid = modelid;
	}

	public void setVideophone(String videophone) {
		this.videophone = videophone;
	}

	public void setVideotitle(String videotitle) {
		this.videotitle = videotitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setZimu(String zimu) {
		this.zimu = zimu;
	}

	public String getFileDir() {
		return fileDir;
	}

	public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<UrlItem> getUrlItems() {
		return urlItems;
	}

	public void setUrlItems(List<UrlItem> urlItems) {
		this.urlItems = urlItems;
	}

	public void setUrls(String[] urls) {
		this.urls = urls;
	}

	/**
	 * keyId = catid + "_" + id
	 */
	public void setKeyId() {
		// Reads catid and id as they are now, so call it after both setters. For example, catid
		// "12" and id "345" give "12_345". If it is called earlier, the missing part is written as
		// "null", as in "null_345".
		this.keyId = catid + "_" + id;
	}

	/**
	 * Must be Serializable because the outer entity serializes its urlItems list. An element that
	 * is not serializable would make writing the entity fail with NotSerializableException.
	 */
	public static class UrlItem implements Serializable {
		private static final long serialVersionUID = 1L;

		private String url;
		private String size;
		private String sec;
		private String title;
		private int index;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getSec() {
			return sec;
		}

		public void setSec(String sec) {
			this.sec = sec;
		}

		public void setTilte(String title) {
			this.title = title;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}
}
