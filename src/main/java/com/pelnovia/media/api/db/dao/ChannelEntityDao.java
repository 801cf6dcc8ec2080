/*
 * Binds ChannelEntity rows to the inherited DaoSupport operations and adds no queries of its own;
 * DaoManager creates it.
 */
package com.pelnovia.media.api.db.dao;

import com.pelnovia.media.api.bean.ChannelEntity;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;

public class ChannelEntityDao extends DaoSupport<ChannelEntity> {

	protected ChannelEntityDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}

}
