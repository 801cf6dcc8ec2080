/*
 * Runs the single-file downloader against the stub server and checks the state and thread logs it
 * stores for a URL. Thread logs saved before the first run let it resume partway. A downloader
 * that has had exit() called stops at once and keeps those logs. A fresh downloader finishes the
 * file and clears the logs. A URL the server does not serve leaves state 3.
 */
package com.pelnovia.media.download.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.download.bean.FileEntity;
import com.pelnovia.media.download.bean.ThreadFileDownLog;

import stubserver.StubServer;

/** The single-file downloader behind DownloaderManagr. */
@RunWith(RobolectricTestRunner.class)
public class SmartFileDownloaderTest {

	/**
	 * The stub server serves these files from stubs/server/data/www/clips, which the byte check
	 * below reads directly.
	 */
	private static final String CLIPS = "http://www.media-portal.example/clips/";

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	/**
	 * Stores one thread's progress for a URL, as a run that stopped partway would have left it.
	 */
	private static void log(YueKuAppApi api, String url, int threadId, long downLength) {
		ThreadFileDownLog log = new ThreadFileDownLog();
		log.setUrl(url);
		log.setThreadId(threadId);
		log.setDownLength(downLength);
		api.insertThreadFileDownLog(log);
	}

	@Test
	public void aStoppedDownloadResumesFromItsThreadLogsAndAFailureIsState3() throws Exception {
		BaifenshuaiApplication app = BaifenshuaiApplication.getInstance();
		YueKuAppApi api = app.getAPI();
		String url = CLIPS + "c2.mp4";
		api.createFileEntity(url, "c2", 1, "3072");
		// thread 1 of 2 had its block, thread 2 nothing, when the download stopped
		log(api, url, 1, 1536);
		log(api, url, 2, 0);
		File dir = new File(app.getFilesDir(), "smart");
		SmartFileDownloader stopped = new SmartFileDownloader(app, url, dir, 2, "c2");
		// With exit() called before download(), the run stops at once: the state is 2 and both
		// thread logs are kept.
		stopped.exit();
		stopped.download();
		assertEquals(2, api.getFileEntity(url).getState());
		assertEquals(2, api.getThreadFileDownLogsByUrl(url).size());

		// A fresh downloader resumes from the logs; when it finishes, the state is 0, the size is
		// 3072, the path is dir/c2.mp4 and the logs are gone.
		new SmartFileDownloader(app, url, dir, 2, "c2").download();
		FileEntity entity = api.getFileEntity(url);
		assertEquals(0, entity.getState());
		assertEquals(3072, entity.getDownloadSize());
		assertEquals(new File(dir, "c2.mp4").getPath(), entity.getPath());
		assertTrue(api.getThreadFileDownLogsByUrl(url).isEmpty());
		byte[] got = Files.readAllBytes(Paths.get(entity.getPath()));
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/www/clips/c2.mp4"));
		assertEquals(3072, got.length);
		// the first block counted as done and was not fetched again; the second is the server's
		assertArrayEquals(new byte[1536], Arrays.copyOf(got, 1536));
		assertArrayEquals(Arrays.copyOfRange(served, 1536, 3072), Arrays.copyOfRange(got, 1536, 3072));

		api.createFileEntity(CLIPS + "gone.mp4", "gone", 1, "0");
		new SmartFileDownloader(app, CLIPS + "gone.mp4", dir, 1, "gone").download();
		// The stub server has no gone.mp4, and the failed download stores state 3.
		assertEquals(3, api.getFileEntity(CLIPS + "gone.mp4").getState());
	}
}
