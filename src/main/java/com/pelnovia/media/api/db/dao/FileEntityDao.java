/*
 * Keeps the FileEntity download queue in the database, with updates and deletes matched on url.
 * The update and delete methods each run one raw SQL statement; they log failures under the DAO
 * tag instead of throwing. getItem looks a row up by primary id. getDownloadNo rebuilds the
 * entities whose state compares above '0' and throws SQLException to its caller.
 */
package com.pelnovia.media.api.db.dao;

import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;
import com.pelnovia.media.download.bean.FileEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FileEntityDao extends DaoSupport<FileEntity> {

	protected FileEntityDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}
	
	/**
	 * Sets state on rows matching the url key and logs how many rows updateRaw changed; a count of
	 * 0 means no row has that url.
	 */
	public void updateFileState(String key, int state){
		try {
			String strState = String.valueOf(state);
			// The state number is placed into the SQL as a quoted literal, while the url is passed
			// as a bound argument.
			String statement = "update FileEntity set state = '" + strState + "' where url = ?";
			int resultId = this.ormliteDao.updateRaw(statement, key);
			Log.d("DAO", "state = " + state + ",resultId = " +resultId);
		} catch (SQLException e) {
			Log.d("DAO", "e = " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void updateFileDownloadSize(String key, long downloadSize){
		try {
			String statement = "update FileEntity set downloadSize = '" + downloadSize + "' where url = ?";
			int resultId = this.ormliteDao.updateRaw(statement, key);
			Log.d("DAO", "downloadSize =" + downloadSize + ",resultId = " +resultId);
		} catch (SQLException e) {
			Log.d("DAO", "e = " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs DELETE through updateRaw, which executes non-query statements; the returned row count
	 * is discarded.
	 */
	public void deleteFile(String key){
		try{
			String statement = "DELETE FROM FileEntity WHERE url = ?";
			 this.ormliteDao.updateRaw(statement, key);
			
		} catch(SQLException e) {
			Log.d("DAO", "e = " + e.getMessage());
			e.printStackTrace();
		}
	}

	
	/**
	 * Returns null both when no row has this id and when the query fails.
	 */
	public FileEntity getItem(String key){
		FileEntity data = null;
		try{
			data = this.ormliteDao.queryForId(key);
		}catch(SQLException e){
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 获取下载任务队列
	 * @return
	 * @throws SQLException
	 */
	public List<FileEntity> getDownloadNo() throws SQLException {
		// Raw rows come back as string arrays in column order, so indexes 0 to 7 below follow this
		// select list.
		String sql = "select FileName,url,title,path,downloadSize,size,state,fileDir from FileEntity where state > '0'";
		GenericRawResults<String[]> rawResults = this.ormliteDao.queryRaw(sql);
		List<String[]> results = rawResults.getResults();
		List<FileEntity> list = new ArrayList<FileEntity>();
		for (String[] item : results) {
			FileEntity data = new FileEntity();
			data.setFileName(item[0]);
			data.setUrl(item[1]);
			data.setTilte(item[2]);
			data.setPath(item[3]);
			// Long.valueOf and Integer.valueOf throw NumberFormatException on a null or
			// non-numeric column, which aborts the whole list.
			data.setDownloadSize(Long.valueOf(item[4]));
			data.setSize(Long.valueOf(item[5]));
			data.setState(Integer.valueOf(item[6]));
			data.setFileDir(item[7]);
			Log.d("DAO",data.toString());
			list.add(data);
			for (String string : item) {
				Log.d("DAO", "item =" + string);
			}
		}
		return list;
	}
	
}
