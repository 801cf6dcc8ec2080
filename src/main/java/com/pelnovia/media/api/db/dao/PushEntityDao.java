/*
 * Stores PushMsg rows through DaoSupport and counts the unread ones.
 */
package com.pelnovia.media.api.db.dao;

import com.pelnovia.media.api.bean.PushMsg;
import com.pelnovia.media.api.db.DaoSupport;
import com.pelnovia.media.api.db.DbOpenHelper;

import java.sql.SQLException;

public class PushEntityDao extends DaoSupport<PushMsg> {

	protected PushEntityDao(DbOpenHelper dbHelper) {
		super(dbHelper);
	}
	
	/**
     * 获取未读的推送消息个数
     * 
     * @return
     * @throws SQLException
     */
    public long getUnreadCount() throws SQLException {
    	// Returns the size of the list that getScrollData gives for isRead set to "0", so the rows
    	// are loaded only to be counted.
    	return this.getScrollData(new String[]{"isRead"}, new String[]{"0"}).size();
    }

	
}
