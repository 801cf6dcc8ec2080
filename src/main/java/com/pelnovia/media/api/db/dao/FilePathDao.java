/*
 * Reads and deletes FilePath rows grouped by keyIdi. getAllOrderByIndex lets ORMLite build the
 * entities sorted by indexI, while getFilePaths maps raw columns by hand in whatever order the
 * database returns. Both reads pass SQLException to the caller, whereas deleteByKeyIdi prints it.
 */
package com.pelnovia.media.api.db.dao;

import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.SelectArg;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;
import com.pelnovia.media.download.bean2.FilePath;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FilePathDao extends DaoSupport<FilePath> {

	protected FilePathDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}

	public List<FilePath> getAllOrderByIndex(String keyIdi) throws SQLException {
		// SelectArg binds keyIdi as a parameter, and the ascending orderBy on indexI returns the
		// rows in index order.
		List<FilePath> list = ormliteDao.queryBuilder().orderBy("indexI", true).where().eq("keyIdi", new SelectArg(keyIdi)).query();
		for (FilePath filePath : list) {
			Log.d("PATH", "" + filePath.getIndex());
		}
		return list;
	}

	public void deleteByKeyIdi(String keyIdi) {
		try {
			ormliteDao.executeRaw("delete from FilePath where keyIdi = ?", keyIdi);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * There is no ORDER BY here, so row order is whatever the database returns; use
	 * getAllOrderByIndex when order matters.
	 */
	public List<FilePath> getFilePaths(String keyIdi) throws SQLException {
		String sql = "select keyIdi,path,indexI,fileDir,size,keyId,sec from FilePath  where keyIdi = ?";
		GenericRawResults<String[]> rawResults = ormliteDao.queryRaw(sql, keyIdi);
		List<String[]> results = rawResults.getResults();
		List<FilePath> list = new ArrayList<FilePath>();
		for (String[] strings : results) {
			FilePath filePath = new FilePath();
			filePath.setKeyIdi(strings[0]);
			filePath.setPath(strings[1]);
			// index, size and sec are parsed with Integer.valueOf, which throws on null or
			// non-numeric text.
			filePath.setIndex(Integer.valueOf(strings[2]));
			filePath.setFileDir(strings[3]);
			filePath.setSize(Integer.valueOf(strings[4]));
			filePath.setKeyId(strings[5]);
			filePath.setSec(Integer.valueOf(strings[6]));
			
			list.add(filePath);
		}
		return list;
	}

	

}
