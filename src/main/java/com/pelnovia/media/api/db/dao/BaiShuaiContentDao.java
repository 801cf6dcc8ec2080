/*
 * Stores BaiShuaiContentEntitiy rows through DaoSupport and adds an existence check by primary id.
 */
package com.pelnovia.media.api.db.dao;

import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;

import java.sql.SQLException;

public class BaiShuaiContentDao extends DaoSupport<BaiShuaiContentEntitiy> {

	protected BaiShuaiContentDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}
	
	
	/**
	 * True only when queryForId returns a row; a SQLException is printed and yields false, the
	 * same as a missing row.
	 */
	public boolean isExite(String keyId) {
		boolean exists = false;
		try {
			BaiShuaiContentEntitiy data = this.ormliteDao.queryForId(keyId);
			if (data != null) {
				exists = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return exists;
	}

	
	
}
