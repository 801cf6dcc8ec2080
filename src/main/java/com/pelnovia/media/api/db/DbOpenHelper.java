/*
 * Opens the app's SQLite database through ORMLite and builds its schema. onCreate creates one
 * table per entity class. onUpgrade runs when DATABASE_VERSION is raised and simply repeats
 * onCreate, without dropping anything first. The class also hands out a lazily cached
 * RuntimeExceptionDao for ChannelEntity, while other Daos come from the inherited getDao.
 */
package com.pelnovia.media.api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.api.bean.ChannelEntity;
import com.pelnovia.media.api.bean.ChannelListFocuseEntity;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.api.bean.Favorite;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.api.bean.PushMsg;
import com.pelnovia.media.download.bean.FileEntity;
import com.pelnovia.media.download.bean.ThreadFileDownLog;
import com.pelnovia.media.download.bean2.DownloadUrl;
import com.pelnovia.media.download.bean2.FileItem;
import com.pelnovia.media.download.bean2.FilePath;
import com.pelnovia.media.download.bean2.VideoEntity;

import java.sql.SQLException;

public class DbOpenHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this value makes Android call onUpgrade the next time an existing database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "yuekuapp.db";

	private RuntimeExceptionDao<ChannelEntity, Integer> channelEntityRuntimeDao = null;

	public DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// 创建表的信息
			TableUtils.createTable(connectionSource, ChannelEntity.class);
			TableUtils.createTable(connectionSource, LevelOneListEntity.class);
			TableUtils.createTable(connectionSource, ContentEntity.class);

			TableUtils.createTable(connectionSource, Favorite.class);
			TableUtils.createTable(connectionSource, ChannelListFocuseEntity.class);
			TableUtils.createTable(connectionSource, PushMsg.class);
			TableUtils.createTable(connectionSource, BaiShuaiContentEntitiy.class);

			// 下载文件表
			TableUtils.createTable(connectionSource, FileEntity.class);
			TableUtils.createTable(connectionSource, ThreadFileDownLog.class);
			//创建表信息
			TableUtils.createTable(connectionSource, VideoEntity.class);
			TableUtils.createTable(connectionSource, FileItem.class);
			TableUtils.createTable(connectionSource, FilePath.class);
			TableUtils.createTable(connectionSource, DownloadUrl.class);
		} catch (SQLException e) {
			Log.e(DbOpenHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// No table is dropped or altered first; every createTable call runs again against the
		// existing schema.
		onCreate(db, connectionSource);
	}

	/**
	 * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao
	 * for the ChannelEntity class. It will create it or just give the cached
	 * value. RuntimeExceptionDao only throws RuntimeExceptions.
	 */
	public RuntimeExceptionDao<ChannelEntity, Integer> getChannelEntityRuntimeDao() {
		// The Dao is built on the first call and reused afterwards. getRuntimeExceptionDao wraps
		// the checked Dao, so SQL errors surface as RuntimeException.
		if (channelEntityRuntimeDao == null) {
			channelEntityRuntimeDao = getRuntimeExceptionDao(ChannelEntity.class);
		}
		return channelEntityRuntimeDao;
	}

	@Override
	public void close() {
		// This only delegates to the superclass close.
		super.close();
	}
}
