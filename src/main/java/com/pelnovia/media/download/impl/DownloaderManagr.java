/*
 * Implements InDownloadManger for URL-keyed downloads on a pool of three low-priority threads. add
 * reads the URL, save directory and title from its arguments and queues a task. That task sets the
 * entity's state to 2, builds a SmartFileDownloader, registers it under the URL and runs it, or
 * sets state 3 on any exception. pause exits and unregisters a running loader. isExist consults
 * the database rather than the map.
 */
package com.pelnovia.media.download.impl;

import android.app.Activity;
import android.util.Log;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.download.bean.FileEntity;
import com.pelnovia.media.download.core.SmartFileDownloader;
import com.pelnovia.media.download.inter.InDownloadManger;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloaderManagr implements InDownloadManger {

	private static InDownloadManger instance;
	private String sdPath = "";
	private static final int SIZE_THREAD = 3;
	private ExecutorService threadService = Executors.newFixedThreadPool(
			SIZE_THREAD, new ThreadFactory() {

				@Override
				public Thread newThread(Runnable runnable) {
					Thread t = new Thread(runnable);
					t.setPriority(Thread.MIN_PRIORITY);
					return t;
				}
			});
	private Map<String, SmartFileDownloader> loaders = Collections.synchronizedMap(new HashMap<String, SmartFileDownloader>());

	private YueKuAppApi api;

	private DownloaderManagr() {
		api = BaifenshuaiApplication.getInstance().getAPI();
	}

	public static InDownloadManger getInstance() {
		if (instance == null)
			instance = new DownloaderManagr();
		return instance;
	}

	@Override
	public void add(Activity ac, final String... arg) throws SQLException {
		// 传递的参数格式; 下载链接地址,文件下载的基目录+子目录,文件title

		final String url = arg[0];
		// arg must hold at least three entries in the order URL, save directory, title; fewer
		// throws before anything is queued.
		final File fileSaveDir = new File(arg[1]);
		final String title = arg[2];

		threadService.execute(new Runnable() {

			@Override
			public void run() {
				// State 2 is written before the downloader is built, so the entity records it even
				// if construction fails and is then set to 3.
				api.updateFileEntityState(url, 2);
				Log.d("test", api.getFileEntity(url).toString());
				SmartFileDownloader loader;
				try {
					loader = new SmartFileDownloader(BaifenshuaiApplication
							.getInstance().getApplicationContext(), url,
							fileSaveDir, 1, title);

				
					// The loader is registered before download starts so that pause can find it
					// while it runs; it stays in the map afterwards unless paused.
					loaders.put(url, loader);
					loader.download();
				} catch (Exception e) {
					e.printStackTrace();
					api.updateFileEntityState(url, 3);
					Log.d("download", "error = " + e.getMessage());
				}
			}
		});

	}

	public boolean isExist(String url) {
		FileEntity entity = api.getFileEntity(url);
		return entity != null;
	}

	@Override
	public void delete(Activity ac, String... arg) {

	}

	@Override
	public void pause(String... arg) {
		// arg[0] must be the same URL string passed to add, since that is the map key.
		SmartFileDownloader loader = loaders.get(arg[0]);
		if (loader != null) {
			loader.exit();
			loaders.remove(arg[0]);
		}
	}
}
