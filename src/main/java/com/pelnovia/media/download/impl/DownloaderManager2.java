/*
 * Tracks one Downloader per video key in a shared synchronized map and runs the downloads on a
 * small pool of low-priority threads. add creates or reuses a Downloader and submits its download;
 * when that task ends with the downloader finished, the entry is removed. delete stops the
 * download and drops the map entry. It then removes the key's rows from the video, file item, file
 * path and download URL tables and deletes the file directory on disk. The query methods read only
 * the in-memory map, so a key with no live downloader counts as stopped and absent, with state -1.
 */
package com.pelnovia.media.download.impl;

import android.util.Log;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.download.bean2.FileItem;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.pelnovia.media.download.core2.Downloader;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloaderManager2 {

	private static DownloaderManager2 instance;
	private static final String TAG = DownloaderManager2.class.getSimpleName();
	
	/**
	 * Only two downloads run at once; further submissions wait in the pool's queue until a worker
	 * is free.
	 */
	private static final int SIZE_THREAD = 2;
	private ExecutorService threadService = Executors.newFixedThreadPool(
			SIZE_THREAD, new ThreadFactory() {

				@Override
				public Thread newThread(Runnable runnable) {
					Thread t = new Thread(runnable);
					t.setPriority(Thread.MIN_PRIORITY);
					return t;
				}
			});
	/**
	 * Keyed by the video's keyIdi, with at most one Downloader per key; every lookup in this class
	 * goes through this map.
	 */
	private Map<String, Downloader> loaders = Collections.synchronizedMap(new HashMap<String, Downloader>());

	private YueKuAppApi api;

	public static DownloaderManager2 getInstance() {
		if (instance == null)
			instance = new DownloaderManager2();
		return instance;
	}

	private DownloaderManager2() {
		api = BaifenshuaiApplication.getInstance().getAPI();
	}

	/**
	 * A key already in the map but not downloading, such as after stop, has its existing
	 * Downloader object resubmitted rather than replaced, so repeated add calls never create two
	 * downloaders for one key.
	 */
	public synchronized void add(final VideoEntity videoEntity) throws Exception {
		Log.d("download2", "add");
		String keyId = videoEntity.getKeyIdi();

		Downloader downloader = loaders.get(keyId);
		if (downloader == null) {
			downloader = new Downloader(videoEntity);
			add2Loaders(videoEntity.getKeyIdi(), downloader);
		} else if (downloader.isDownloading()) {

			Log.d("download2", "downloading");
			return;
		}
		// 提交到线程池
		final Downloader downloaderFinal = downloader;
		threadService.execute(new Runnable() {

			@Override
			public void run() {
				// 执行下载
				downloaderFinal.download();
				// 下载结束,移除下载器
				
				if(downloaderFinal.isFinish()){
					// The entry is removed only when isFinish is true. A stopped or unfinished
					// download stays in the map, so isExist and getDownloadState still report it
					// and a later add reuses it.
					removeFromLoaders(videoEntity.getKeyIdi());
				}
			}
		});
	}

	
	
	
	/**
	 * 删除资源
	 */
	
	public void delete(String keyIdi) {
		// 停止 当前的下载
		stop(keyIdi);
		//删除当前内存保存的
		removeFromLoaders(keyIdi);
		
		// 清理数据库
				try {
					// The file item rows are queried for the directory before they are deleted
					// further down; reversing that order would leave no path to remove on disk.
					this.api
							.getDaoManager()
							.getVideoEntitiyDao()
							.delete(new String[] { "keyIdi" },
									new String[] { keyIdi });
                     //删除文件;
					List<FileItem> list = api.getDaoManager().getFileItemDao().getScrollData(new String[] { "keyIdi" },
                             new String[] { keyIdi });
					
					if(list!=null&&list.size()>0){
						// Only the first file item's directory is removed, recursively, since
						// every row for one key is taken to share it.
						deleteFile(list.get(0).getFileDir());
					}
					//删除文件项
					api.getDaoManager().getFileItemDao().delete(new String[] { "keyIdi" },
							new String[] { keyIdi });
					//删除文件路径项
					this.api
					.getDaoManager()
					.getFilePathDao()
					.delete(new String[] { "keyIdi" },
							new String[] { keyIdi });
					//删除Url链接
					this.api
					.getDaoManager()
					.getDownloadUrlDao()
					.delete(new String[] { "keyIdi" },
							new String[] { keyIdi });
					
				} catch (SQLException e) {
					// Any SQLException skips the remaining deletes in the sequence.
					e.printStackTrace();
					Log.d(TAG , e.toString());
				}
		
	}

	

	
	/**
	 * stop runs on the caller's thread so the download halts before the slower database and file
	 * cleanup starts on a new thread.
	 */
	public void deleteAsyn(final String keyIdi) {
		// 停止 当前的下载
		stop(keyIdi);
		// 在新线程中执行清除操作
		new Thread(new Runnable() {

			@Override
			public void run() {
				delete(keyIdi);
			}
		}).start();
	}

	/**
	 * 停止下载
	 * 
	 * @param keyId
	 */
	public void stop(String keyId) {
		Downloader downloader = loaders.get(keyId);
		if (downloader != null) {
			downloader.stop();
		}

	}

	/**
	 * 判断下载是否停止
	 */
	public boolean isStop(String keyId) {
		Downloader downloader = loaders.get(keyId);
		// A key with no downloader is reported as stopped.
		if (downloader == null || downloader.isStop())
			return true;
		else
			return false;
	}

	
	
	
	/**
	 * 获取下载器的状态,不存在时返回-1
	 * @param keyId
	 */
	public int getDownloadState(String keyId) {
		Downloader downloader = loaders.get(keyId);
		if (downloader != null) {
			return downloader.getState();
		}
		// -1 marks a key with no downloader in the map, not a Downloader state.
		return -1;
	}

	/**
	 * 判断下载是否存在
	 */
	public boolean isExist(String keyId) {
		Downloader downloader = loaders.get(keyId);
		return downloader != null;
	}
    
	/**
	 * 删除文件
	 * @param absPath 绝对路径
	 */
	public boolean deleteFile(String absPath){
		Runtime run = Runtime.getRuntime();
		File file = new File(absPath);
			if(file.exists()){
				try{
					// Deletion goes through an external rm -r process and waits for it. The method
					// returns false only if starting or waiting throws, and returns true for a
					// path that does not exist.
					Process p = run.exec(new String[] { "rm", "-r", absPath });
					p.waitFor();
				}catch(Exception e){
					Log.d(TAG, "Delete File Error---> "+e.getMessage());
					e.printStackTrace();
					return false;
				}
			}
			else
				Log.w(TAG, "Delete File Warning! Empty---> "+absPath);
		Log.d(TAG, "Delete File Success!  "+absPath);
		return true;
	}
	
	
	public Map<String, Downloader> getLoaders() {
		// The live synchronized map is returned, so callers iterating it must synchronize on it
		// themselves.
		return loaders;
	}
      /**
       * 从集合中移除 对象域
       * @param keyId
       */
	public synchronized void removeFromLoaders(String keyId) {
		loaders.remove(keyId);
	}

	/**
	 * 向集合中添加 对象域
	 * 
	 * @param keyId
	 * @param downloader
	 */
	public synchronized void add2Loaders(String keyId, Downloader downloader) {
		loaders.put(keyId, downloader);
	}

	// 关闭文件下载器
	public void shutdown() {
		Set<String> downloadings = loaders.keySet();
		for (String key : downloadings) {
			Downloader downloader = loaders.get(key);
			if (downloader != null) {
				downloader.stop();
			}
		}
		loaders.clear();
		// After shutdown this object has no map, and the next getInstance call builds a fresh
		// manager with a new pool.
		loaders = null;
		threadService.shutdown();
		instance = null;
	}

}
