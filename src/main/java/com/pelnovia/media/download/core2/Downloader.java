/*
 * download() reads the episode's clip URLs and its FilePath rows, then fetches the remaining clips
 * one after another, each to indexI.mp4 in the episode directory. Before each clip it replaces the
 * FileItem row, and while reading it reports the running total through progress() at most once a
 * second. When a clip completes it saves a FilePath row with the real byte count. stop() only sets
 * a flag that both the clip loop and the read loop check, and setState() keeps the entity and its
 * row in step.
 */
package com.pelnovia.media.download.core2;

import android.util.Log;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.db.dao.DaoManager;
import com.pelnovia.media.download.bean2.DownloadUrl;
import com.pelnovia.media.download.bean2.FileItem;
import com.pelnovia.media.download.bean2.FilePath;
import com.pelnovia.media.download.bean2.VideoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads the clips of one episode in indexI order into its fileDir. State and downloadSize are
 * kept on the entity and in its row: 2 running, 4 stopped by stop(), 3 failed, 0 finished. Clips
 * with a FilePath row are skipped, so a stopped download resumes after the finished clips; the
 * single FileItem row of a keyIdi describes the clip in progress.
 */
public class Downloader {

	private VideoEntity entity;
	private YueKuAppApi api;
	private DaoManager dao;
	private volatile boolean stop;

	public Downloader(VideoEntity entity) {
		this.entity = entity;
		api = BaifenshuaiApplication.getInstance().getAPI();
		dao = api.getDaoManager();
	}

	/**
	 * Blocks until the episode is finished, stopped or failed. A stop() made before it runs ends it
	 * at once.
	 */
	public synchronized void download() {
		String key = entity.getKeyIdi();
		// The episode is marked running before any database or network work, so state 2 is visible
		// even if the first query fails.
		setState(2);
		try {
			List<DownloadUrl> urls = dao.getDownloadUrlDao().getDownloadUrls(key);
			// Clips are fetched in ascending indexI order whatever order the rows come back in.
			Collections.sort(urls, new Comparator<DownloadUrl>() {
				@Override
				public int compare(DownloadUrl a, DownloadUrl b) {
					return a.getIndexI() - b.getIndexI();
				}
			});
			// Finished clips are known by their index, and their saved sizes seed the total: with
			// clips of 100 and 250 bytes done, the total starts at 350.
			Set<Integer> done = new HashSet<Integer>();
			long finished = 0;
			for (FilePath filePath : dao.getFilePathDao().getFilePaths(key)) {
				done.add(filePath.getIndex());
				finished += filePath.getSize();
			}
			File dir = new File(entity.getFileDir());
			dir.mkdirs();
			for (DownloadUrl url : urls) {
				// The flag is checked between clips as well as inside the read loop.
				if (stop)
					break;
				if (done.contains(url.getIndexI()))
					continue;
				// The fetch address is looked up again for every clip, while the clip's URL row
				// value is kept as the item's ulr.
				String location = api.getDownloaderLocation(url.getUrl());
				File file = new File(dir, url.getIndexI() + ".mp4");
				FileItem item = new FileItem();
				item.setKeyIdi(key);
				item.setFileDir(entity.getFileDir());
				item.setUlr(url.getUrl());
				item.setSize(url.getSize());
				item.setLocation(location);
				item.setPath(file.getAbsolutePath());
				item.setIndex(url.getIndexI());
				item.setSec(url.getSec());
				// Deleting before saving keeps at most one FileItem row for this keyIdi, the one
				// for the clip in progress.
				dao.getFileItemDao().deleteByKeyIdi(key);
				dao.getFileItemDao().save(item);
				int len = 0;
				InputStream in = new URL(location).openStream();
				FileOutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					// Starting at 0 makes the first buffer report at once; after that, reports
					// come once a second.
					long time = 0;
					int n;
					while (!stop && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						len += n;
						if (System.currentTimeMillis() - time > 1000) {
							time = System.currentTimeMillis();
							progress(finished + len, len);
						}
					}
				} finally {
					in.close();
					out.close();
				}
				// A clip cut short saves no FilePath row, so a resumed download fetches it again
				// from the start, and the new FileOutputStream truncates the partial file.
				if (stop)
					break;
				finished += len;
				progress(finished, len);
				FilePath filePath = new FilePath();
				filePath.setKeyIdi(key);
				filePath.setKeyId(url.getKeyId());
				filePath.setPath(file.getAbsolutePath());
				filePath.setFileDir(entity.getFileDir());
				filePath.setIndex(url.getIndexI());
				// The stored size is the number of bytes actually read, not the size in the URL
				// row.
				filePath.setSize(len);
				filePath.setSec(url.getSec());
				dao.getFilePathDao().save(filePath);
			}
			setState(stop ? 4 : 0);
		} catch (Exception e) {
			Log.d("download2", "download " + key + " e = " + e);
			// An exception thrown after stop() was called is recorded as stopped (4), not failed
			// (3).
			setState(stop ? 4 : 3);
		}
		// The flag is cleared at the end so that the next download() runs; a stop() made during
		// this run is used up here.
		stop = false;
	}

	/**
	 * downloadSize is the episode total across clips and downlength is the bytes of the current
	 * clip: 350 finished plus 40 read gives 390 and 40.
	 */
	private void progress(long downloadSize, int downlength) {
		entity.setDownloadSize(downloadSize);
		dao.getVideoEntitiyDao().updateFileDownloadSize(entity.getKeyIdi(), downloadSize);
		dao.getFileItemDao().updateDownloadSize(downlength, entity.getKeyIdi());
	}

	private void setState(int state) {
		entity.setState(state);
		dao.getVideoEntitiyDao().updateVideoEntityState(entity.getKeyIdi(), state);
	}

	public void stop() {
		stop = true;
	}

	public boolean isDownloading() {
		return entity.getState() == 2;
	}

	public boolean isFinish() {
		return entity.getState() == 0;
	}

	/**
	 * A failure and a stop both count as stopped here.
	 */
	public boolean isStop() {
		return entity.getState() == 3 || entity.getState() == 4;
	}

	public int getState() {
		return entity.getState();
	}

	public long getSize() {
		return entity.getSize();
	}

	public String getKeyIdi() {
		return entity.getKeyIdi();
	}

	public long getDownloadSize() {
		return entity.getDownloadSize();
	}
}
