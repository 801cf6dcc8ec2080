/*
 * Binds LevelOneListEntity rows to the inherited DaoSupport operations; DaoManager hands it out as
 * the channel-list DAO.
 */
package com.pelnovia.media.api.db.dao;

import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;

public class ChannelListEntityDao extends DaoSupport<LevelOneListEntity> {

	protected ChannelListEntityDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}

}
