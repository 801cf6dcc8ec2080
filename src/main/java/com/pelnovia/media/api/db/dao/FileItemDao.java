/*
 * Tracks FileItem rows grouped by keyIdi. It updates their downloaded length, deletes a whole
 * group, and reads a group back by mapping raw result columns onto new FileItem objects. The two
 * write methods print SQLExceptions, while the read passes them on to the caller.
 */
package com.pelnovia.media.api.db.dao;

import com.j256.ormlite.dao.GenericRawResults;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;
import com.pelnovia.media.download.bean2.FileItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FileItemDao extends DaoSupport<FileItem> {

	protected FileItemDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * Sets downlength on every row that shares this keyIdi, not on a single item, because keyIdi
	 * is the only filter.
	 */
	public void updateDownloadSize(long downloadSize, String keyIdi) {
		try {
			String statement = "update FileItem set downlength = '" + downloadSize + "' where keyIdi = ?";
			this.ormliteDao.updateRaw(statement, keyIdi);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteByKeyIdi(String keyIdi) {
		try {
			ormliteDao.executeRaw("delete from FileItem where keyIdi = ?", keyIdi);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Column positions 0 to 8 below follow this select list, including the ulr column that feeds
	 * setUlr.
	 */
	public List<FileItem> getFileItems(String keyIdi) throws SQLException {
		String sql = "select keyIdi,fileDir,ulr,downlength,size,location,path,indexI,sec from FileItem  where keyIdi = ?";
		GenericRawResults<String[]> rawResults = ormliteDao.queryRaw(sql, keyIdi);
		List<String[]> results = rawResults.getResults();
		List<FileItem> list = new ArrayList<FileItem>();
		for (String[] strings : results) {
			FileItem fileItem = new FileItem();
			fileItem.setKeyIdi(strings[0]);
			fileItem.setFileDir(strings[1]);
			fileItem.setUlr(strings[2]);
			// downlength and size arrive as text and are parsed to int; a null column, or a value
			// above Integer.MAX_VALUE, throws NumberFormatException.
			fileItem.setDownlength(Integer.valueOf(strings[3]));
			fileItem.setSize(Integer.valueOf(strings[4]));
			fileItem.setLocation(strings[5]);
			fileItem.setPath(strings[6]);
			fileItem.setIndex(Integer.valueOf(strings[7]));
			fileItem.setSec(Integer.valueOf(strings[8]));
			list.add(fileItem);
		}
		return list;
	}

	


}
