/*
 * Binds ContentEntity rows to the inherited DaoSupport operations and adds nothing; DaoManager
 * creates it on first request.
 */
package com.pelnovia.media.api.db.dao;

import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;

public class ContentEntityDao extends DaoSupport<ContentEntity> {

	protected ContentEntityDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}

}
