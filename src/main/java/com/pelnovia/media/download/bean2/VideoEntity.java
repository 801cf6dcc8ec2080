/*
 * An ORMLite row for one episode download task, keyed by a keyIdi that the caller supplies. size
 * and downloadSize are long, and the setters accept any value for state and downloadFileIndex. The
 * segment URL list lives only in memory.
 */
package com.pelnovia.media.download.bean2;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * 一集视频的下载任务，按keyIdi(keyId + 集序号)存库。state：0完成，1等待，2下载中，3、4暂停
 */
public class VideoEntity {

	@DatabaseField(id = true)
	private String keyIdi;
	@DatabaseField
	private String keyId;
	/**
	 * A String here, while DownloadUrl, FileItem and FilePath keep indexI as int, so values must
	 * be converted when copied between them.
	 */
	@DatabaseField
	private String indexI;
	@DatabaseField
	private String title;
	@DatabaseField
	private String fileDir;
	@DatabaseField
	private long size;
	@DatabaseField
	private long downloadSize;
	@DatabaseField
	private int state;
	@DatabaseField
	private int downloadFileIndex;
	private List<DownloadUrl> urls;

	public String getKeyIdi() {
		return keyIdi;
	}

	public void setKeyIdi(String keyIdi) {
		this.keyIdi = keyIdi;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getIndexI() {
		return indexI;
	}

	public void setIndexI(String indexI) {
		this.indexI = indexI;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileDir() {
		return fileDir;
	}

	public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getDownloadFileIndex() {
		return downloadFileIndex;
	}

	public void setDownloadFileIndex(int downloadFileIndex) {
		this.downloadFileIndex = downloadFileIndex;
	}

	public List<DownloadUrl> getUrls() {
		return urls;
	}

	public void setUrls(List<DownloadUrl> urls) {
		this.urls = urls;
	}
}
