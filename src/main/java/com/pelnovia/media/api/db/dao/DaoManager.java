/*
 * Hands out one lazily built DAO per entity type, and all of them share a single ORMLite
 * DbOpenHelper. The constructor fetches the helper from OpenHelperManager once. Each getter passes
 * that helper into the DAO it creates on its first call, then returns the same DAO on later calls.
 * getDaoManagerInstance keeps one process-wide manager in a static field, so the Context given on
 * the first call decides which helper is used.
 */
package com.pelnovia.media.api.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pelnovia.media.api.db.DbOpenHelper;

public class DaoManager {

    /**
     * Obtained once in the constructor; every DAO built by the getters below receives this same
     * instance.
     */
    private DbOpenHelper databaseHelper = null;
    /**
     * Set by getDaoManagerInstance when it is null; after that, the method returns it unchanged
     * whatever Context is passed.
     */
    private static DaoManager daoManager = null;
    /**
     * Each DAO field stays null until its getter first runs, then holds that single instance for
     * the rest of the manager's life.
     */
    private ChannelEntityDao channelEntityDao = null;
    private ChannelListEntityDao channelListEntityDao = null;
    private ChannelListFocuseEntityDao channelListFocuseEntityDao = null;
    private ContentEntityDao contentEntityDao = null;
    private FavEntityDao favEntityDao = null;
    private PushEntityDao pushEntityDao = null;
    private FileEntityDao fileEntityDao = null;
    private ThreadFileDownLogDao threadFileDownLogDao = null;
    
    private VideoEntitiyDao videoEntitiyDao = null;
    private BaiShuaiContentDao baiShuaiContentDao = null;

	/**
	 * These three lack an explicit null initializer, but as instance fields they still start null,
	 * so their getters behave the same as the others.
	 */
	private FileItemDao fileItemDao;

	private DownloadUrlDao downloadUrlDao;

	private FilePathDao filePathDao;

    /**
     * Public, so callers can also build separate managers; each one calls getHelper again and
     * builds its own set of DAOs over whatever helper comes back.
     */
    public DaoManager(Context context) {
        this.databaseHelper = OpenHelperManager.getHelper(context, DbOpenHelper.class);
    }

    /**
     * Creates the manager only on the first call; the Context argument has an effect only then.
     */
    public static DaoManager getDaoManagerInstance(Context context) {
        if (daoManager == null) {
            daoManager = new DaoManager(context);
        }
        return daoManager;
    }
    
    /**
     * 频道列表实体对象
     * 
     * @return
     */
    public ChannelEntityDao getChannelEntityDao() {
        if (channelEntityDao == null) {
            channelEntityDao = new ChannelEntityDao(this.databaseHelper);
        }
        return channelEntityDao;
    }

    /**
     * 内容管理实体对象
     * 
     * @return
     */
    public ContentEntityDao getContentEntityDao() {
        if (contentEntityDao == null) {
            contentEntityDao = new ContentEntityDao(this.databaseHelper);
        }
        return contentEntityDao;
    }

    /**
     * 频道列表的实体对象
     * 
     * @return
     */
    public ChannelListEntityDao getChannelListEntityDao() {
        if (channelListEntityDao == null) {
            channelListEntityDao = new ChannelListEntityDao(this.databaseHelper);
        }
        return channelListEntityDao;
    }

    /**
     * 收藏记录实体对象
     * 
     * @return
     */
    public FavEntityDao getFavEntityDao() {
        if (favEntityDao == null) {
            favEntityDao = new FavEntityDao(this.databaseHelper);
        }
        return favEntityDao;
    }

    /**
     * 焦点图实体对象
     * 
     * @return
     */
    public ChannelListFocuseEntityDao getChannelListFocuseEntityDao() {
        if (channelListFocuseEntityDao == null) {
            channelListFocuseEntityDao = new ChannelListFocuseEntityDao(this.databaseHelper);
        }
        return channelListFocuseEntityDao;
    }
    /**
     * 推送消息
     * 
     * @return
     */
    public PushEntityDao getPushEntityDao() {
        if (pushEntityDao == null) {
            pushEntityDao = new PushEntityDao(this.databaseHelper);
        }
        return pushEntityDao;
    }
    
    /**
     * 下载文件
     * @return
     */
    public FileEntityDao getFileEntityDao(){
    	if (fileEntityDao == null) {
			fileEntityDao = new FileEntityDao(this.databaseHelper);
		}
    	return fileEntityDao;
    }
    
    /**
     * 线程日志
     * @return
     */
    public ThreadFileDownLogDao getThreadFileDownLogDao(){
    	if (threadFileDownLogDao == null) {
			threadFileDownLogDao = new ThreadFileDownLogDao(this.databaseHelper);
		}
    	return threadFileDownLogDao;
    }

    /**
     * 百刷内容
     * @return
     */
    public BaiShuaiContentDao getBaiShuaiContentDao(){
    	if (baiShuaiContentDao == null) {
    		baiShuaiContentDao = new BaiShuaiContentDao(this.databaseHelper);
    	}
    	return baiShuaiContentDao;
    }
    
    /**
     * Follows the same lazy pattern as the getters above, passing the helper field directly.
     */
    public VideoEntitiyDao getVideoEntitiyDao(){
    	if (videoEntitiyDao == null) {
    		videoEntitiyDao = new VideoEntitiyDao(databaseHelper);
		}
    	return videoEntitiyDao;
    }
    
    public FileItemDao getFileItemDao(){
    	if (fileItemDao == null) {
    		fileItemDao = new FileItemDao(databaseHelper);
		}
    	return fileItemDao;
    }
    public DownloadUrlDao getDownloadUrlDao(){
    	if (downloadUrlDao == null) {
    		downloadUrlDao = new DownloadUrlDao(databaseHelper);
		}
    	return downloadUrlDao;
    }
    public FilePathDao getFilePathDao(){
    	if (filePathDao == null) {
    		filePathDao = new FilePathDao(databaseHelper);
		}
    	return filePathDao;
    }
}
