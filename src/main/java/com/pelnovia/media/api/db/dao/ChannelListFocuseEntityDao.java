/*
 * Binds ChannelListFocuseEntity rows to the inherited DaoSupport operations and adds nothing;
 * DaoManager creates it on first request.
 */
package com.pelnovia.media.api.db.dao;

import com.pelnovia.media.api.bean.ChannelListFocuseEntity;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;

public class ChannelListFocuseEntityDao extends DaoSupport<ChannelListFocuseEntity> {

	protected ChannelListFocuseEntityDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}

}
