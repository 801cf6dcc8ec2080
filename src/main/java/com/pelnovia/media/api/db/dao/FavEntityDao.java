/*
 * Stores Favorite rows through DaoSupport and adds a check for whether an id is favourited.
 */
package com.pelnovia.media.api.db.dao;

import com.pelnovia.media.api.bean.Favorite;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;

import java.sql.SQLException;

public class FavEntityDao extends DaoSupport<Favorite> {

	protected FavEntityDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}
	
	/**
	 * True only if a row with this primary id exists; a SQLException is printed and reads as
	 * false.
	 */
	public boolean isFavorate(String keyId) {
		boolean exists = false;
		try {
			Favorite data = this.ormliteDao.queryForId(keyId);
			if (data != null) {
				exists = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return exists;
	}

	
	
}
