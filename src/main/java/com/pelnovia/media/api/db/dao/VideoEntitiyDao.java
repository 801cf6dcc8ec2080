/*
 * Keeps VideoEntity download records, mostly matched by keyIdi. Three update methods each change
 * one column with raw SQL, deleteFile removes rows by keyId, and getItem reads a row by primary
 * id; all of these log SQLException and do not rethrow it. getDownloaded and getDownloadNo split
 * the table by state: the first asks getScrollData for "0", the second runs a raw query for state
 * above '0'. Both throw SQLException.
 */
package com.pelnovia.media.api.db.dao;

import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;
import com.pelnovia.media.download.bean2.VideoEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VideoEntitiyDao extends DaoSupport<VideoEntity> {

	/**
	 * Log tag used by updateFileDownloadSize, deleteFile and getDownloadNo.
	 */
	private static final String TAG = VideoEntitiyDao.class.getSimpleName();

	protected VideoEntitiyDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * key is a keyIdi value, so every row that shares it gets the new state.
	 */
	public void updateVideoEntityState(String key, int state) {
		try {
			String statement = "update VideoEntity set state = '" + state + "' where keyIdi = ?";
			this.ormliteDao.updateRaw(statement, key);
		} catch (SQLException e) {
			Log.d("TAG", "e = " + e.getMessage());
			e.printStackTrace();
		}
	}
	public void updateVideoEntityIndex(String key, int index) {
		try {
			String statement = "update VideoEntity set downloadFileIndex = '" + index + "' where keyIdi = ?";
			this.ormliteDao.updateRaw(statement, key);
		} catch (SQLException e) {
			Log.d("TAG", "e = " + e.getMessage());
			e.printStackTrace();
		}
	}

	public void updateFileDownloadSize(String key, long downloadSize) {
		try {
			Log.d("", "");
			String statement = "update VideoEntity set downloadSize = '" + downloadSize + "' where keyIdi = ?";
			 this.ormliteDao.updateRaw(statement, key);
		} catch (SQLException e) {
			Log.d(TAG, "e = " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the updates, this matches on keyId rather than keyIdi, and runs the DELETE through
	 * updateRaw.
	 */
	public void deleteFile(String key) {
		try {
			String statement = "DELETE FROM VideoEntity WHERE keyId = ?";
			this.ormliteDao.updateRaw(statement, key);

		} catch (SQLException e) {
			Log.d(TAG, "e = " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no row has this id or when the query fails.
	 */
	public VideoEntity getItem(String key) {
		VideoEntity data = null;
		try {
			data = this.ormliteDao.queryForId(key);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取已下载成功的文件列表
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<VideoEntity> getDownloaded() throws SQLException {
		// Delegates to getScrollData with state "0"; getDownloadNo takes the rows whose state
		// compares above '0'.
		return getScrollData(new String[]{"state"}, new String[]{"0"});
	}

	/**
	 * 获取下载任务队列
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<VideoEntity> getDownloadNo() throws SQLException {
		// Indexes 0 to 8 below follow this column list, so reordering it means changing every
		// setter index.
		String sql = "select keyId,title,fileDir,size,downloadSize,state,keyIdi,indexI,downloadFileIndex from VideoEntity where state > '0'";
		GenericRawResults<String[]> rawResults = this.ormliteDao.queryRaw(sql);
		List<String[]> results = rawResults.getResults();
		List<VideoEntity> list = new ArrayList<VideoEntity>();
		for (String[] item : results) {
			VideoEntity data = new VideoEntity();
			data.setKeyId(item[0]);
			data.setTitle(item[1]);
			data.setFileDir(item[2]);
			data.setSize(Long.valueOf(item[3]));
			data.setDownloadSize(Long.valueOf(item[4]));
			data.setState(Integer.valueOf(item[5]));
			data.setKeyIdi(item[6]);
			// indexI is passed on as raw text, while downloadFileIndex is parsed to int and throws
			// NumberFormatException on null or non-numeric values.
			data.setIndexI(item[7]);
			data.setDownloadFileIndex(Integer.valueOf(item[8]));
			Log.d(TAG, data.toString());
			list.add(data);
			for (String string : item) {
				Log.d(TAG, "item =" + string);
			}
		}
		return list;
	}

}
