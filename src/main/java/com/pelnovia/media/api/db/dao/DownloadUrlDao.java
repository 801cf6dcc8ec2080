/*
 * Reads and deletes DownloadUrl rows with raw SQL on top of DaoSupport, selecting rows by keyIdi
 * or by keyId. Both delete methods print a SQLException instead of throwing it, while
 * getDownloadUrls passes it on to the caller.
 */
package com.pelnovia.media.api.db.dao;

import com.j256.ormlite.dao.GenericRawResults;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;
import com.pelnovia.media.download.bean2.DownloadUrl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadUrlDao extends DaoSupport<DownloadUrl> {

	protected DownloadUrlDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * Removes every row whose keyIdi matches; zero matching rows is not an error.
	 */
	public void deleteByKeyIdi(String keyIdi) {
		try {
			ormliteDao.executeRaw("delete from DownloadUrl where keyIdi = ?", keyIdi);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as deleteByKeyIdi, but matches on the keyId column.
	 */
	public void deleteByKeyId(String keyId) {
		try {
			ormliteDao.executeRaw("delete from DownloadUrl where keyId = ?", keyId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Maps each raw result row by column position, so the select list order and the indexes below
	 * must stay in step.
	 */
	public List<DownloadUrl> getDownloadUrls(String keyIdi) throws SQLException {
		String sql = "select cid,keyIdi,url,keyId,indexI,path,size,sec from DownloadUrl  where keyIdi = ?";
		GenericRawResults<String[]> rawResults = ormliteDao.queryRaw(sql, keyIdi);
		List<String[]> results = rawResults.getResults();
		List<DownloadUrl> list = new ArrayList<DownloadUrl>();
		for (String[] strings : results) {
			DownloadUrl downloadUrl = new DownloadUrl();
			downloadUrl.setCid(strings[0]);
			downloadUrl.setKeyIdi(strings[1]);
			downloadUrl.setUrl(strings[2]);
			downloadUrl.setKeyId(strings[3]);
			// A null or non-numeric indexI, size or sec column makes Integer.valueOf throw
			// NumberFormatException, which aborts the whole list.
			downloadUrl.setIndexI(Integer.valueOf(strings[4]));
			downloadUrl.setPath(strings[5]);
			downloadUrl.setSize(Integer.valueOf(strings[6]));
			downloadUrl.setSec(Integer.valueOf(strings[7]));
			list.add(downloadUrl);
		}
		return list;
	}

}
