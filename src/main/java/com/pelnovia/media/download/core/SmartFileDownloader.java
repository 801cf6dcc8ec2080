/*
 * The constructor reads the length from the server with one connection, splits it into blocks and
 * loads the URL's thread rows, creating one per thread when none exist. download() then sizes the
 * file on disk, marks the entity running and starts one thread per row, each writing its own byte
 * range into the same file. The threads share downloadSize and the save timer through the
 * synchronized progress(). After joining them all, download() writes the final size and settles
 * the state.
 */
package com.pelnovia.media.download.core;

import android.content.Context;
import android.util.Log;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.download.bean.FileEntity;
import com.pelnovia.media.download.bean.ThreadFileDownLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads one URL into fileSaveDir/title.mp4, thread n (1-based) fetching the n-th block by
 * Range. Each thread's progress is a ThreadFileDownLog row of the URL, so a new downloader for a
 * stopped URL goes on where its rows left off. The FileEntity of the URL keeps path, downloadSize
 * and state: 2 running, 3 failed, 0 finished (the rows are then deleted). exit() stops the threads.
 */
public class SmartFileDownloader {

	private YueKuAppApi api;
	private String url;
	private File saveFile;
	private long fileSize;
	private long block;
	private long downloadSize;
	private long time;
	private List<ThreadFileDownLog> logs;
	private volatile boolean exit;
	private volatile boolean error;

	public SmartFileDownloader(Context context, String url, File fileSaveDir, int threadNum, String title)
			throws Exception {
		api = BaifenshuaiApplication.getInstance().getAPI();
		this.url = url;
		saveFile = new File(fileSaveDir, title + ".mp4");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		fileSize = conn.getContentLength();
		conn.disconnect();
		// This is ceiling division, so only the last block may be shorter: 10 bytes over 3 threads
		// gives block 4 and the ranges 0-3, 4-7 and 8-9.
		block = (fileSize + threadNum - 1) / threadNum;
		// Rows that already exist are reused as they stand and none are added, and download()
		// starts one thread per row.
		logs = api.getThreadFileDownLogsByUrl(url);
		if (logs.isEmpty()) {
			for (int i = 1; i <= threadNum; i++) {
				ThreadFileDownLog log = new ThreadFileDownLog();
				log.setUrl(url);
				log.setThreadId(i);
				api.insertThreadFileDownLog(log);
				logs.add(log);
			}
		}
	}

	/**
	 * Blocks until every thread has finished, failed or been stopped.
	 */
	public void download() throws Exception {
		// The starting total counts bytes that earlier runs already wrote, so progress goes on
		// from there.
		for (ThreadFileDownLog log : logs) {
			downloadSize += log.getDownLength();
		}
		saveFile.getParentFile().mkdirs();
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		// Sizing the file first lets every thread seek to its own offset and write in parallel.
		file.setLength(fileSize);
		file.close();
		FileEntity entity = api.getFileEntity(url);
		entity.setFileName(saveFile.getName());
		entity.setPath(saveFile.getAbsolutePath());
		entity.setFileDir(saveFile.getParent());
		entity.setDownloadSize(downloadSize);
		entity.setState(2);
		api.updataFileEntity(entity);
		Thread[] threads = new Thread[logs.size()];
		for (int i = 0; i < threads.length; i++) {
			final ThreadFileDownLog log = logs.get(i);
			threads[i] = new Thread() {
				@Override
				public void run() {
					load(log);
				}
			};
			threads[i].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		api.updateFileEntityDownloadSize(url, downloadSize);
		// After exit() the state is left unchanged and the rows are kept, so a later downloader
		// resumes from them.
		if (!exit) {
			api.updateFileEntityState(url, error ? 3 : 0);
			if (!error) {
				api.deleteThreadByUrl(url);
			}
		}
	}

	private void load(ThreadFileDownLog log) {
		// This is the resume point inside the block: thread 2 with block 4 and downLength 1 starts
		// at byte 5 and ends at byte 7.
		long start = block * (log.getThreadId() - 1) + log.getDownLength();
		long end = Math.min(block * log.getThreadId(), fileSize) - 1;
		try {
			// A block that is already fully written gives start past end, so it is skipped without
			// opening a connection.
			if (start <= end) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				InputStream in = conn.getInputStream();
				RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
				file.seek(start);
				byte[] buffer = new byte[8192];
				int n;
				// exit is checked once per buffer, so a stop takes effect after at most one more
				// read.
				while (!exit && (n = in.read(buffer)) != -1) {
					file.write(buffer, 0, n);
					progress(log, n);
				}
				in.close();
				file.close();
			}
		} catch (Exception e) {
			Log.d("download", "url = " + url + ", e = " + e);
			error = true;
		}
		// The row is saved once more however the thread ended, so it holds the exact count even
		// when the throttled save in progress() missed the last bytes.
		api.updateByUrl(log);
	}

	/**
	 * It is synchronized because every thread adds to downloadSize and shares time. At each
	 * once-a-second tick only the calling thread's row is saved; the other rows are saved on their
	 * own later ticks or at the end of load().
	 */
	private synchronized void progress(ThreadFileDownLog log, int n) {
		log.setDownLength(log.getDownLength() + n);
		downloadSize += n;
		if (System.currentTimeMillis() - time > 1000) {
			time = System.currentTimeMillis();
			api.updateByUrl(log);
			api.updateFileEntityDownloadSize(url, downloadSize);
		}
	}

	public void exit() {
		exit = true;
	}
}
