/*
 * Binds ThreadFileDownLog rows to the inherited DaoSupport operations and adds nothing; DaoManager
 * creates it on first request.
 */
package com.pelnovia.media.api.db.dao;

import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;
import com.pelnovia.media.download.bean.ThreadFileDownLog;

public class ThreadFileDownLogDao extends DaoSupport<ThreadFileDownLog> {

	protected ThreadFileDownLogDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}

}
