/*
 * Drives the download screen's finished and in-progress lists. Each test saves episodes in their
 * states, opens the screen under a bare container, and waits for the screen's refresh thread to
 * fill the lists. Rows are found by their title text through the adapter, and long presses and
 * taps are confirmed through the latest dialog. After any change that should remove or move a row,
 * the test sets isDownLoadPage on the container so a refresh happens, and only then waits for the
 * row.
 */
package com.pelnovia.media.levelone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.api.db.dao.DaoManager;
import com.pelnovia.media.container.ContainerSlidActivity;
import com.pelnovia.media.download.bean2.DownloadUrl;
import com.pelnovia.media.download.bean2.FileItem;
import com.pelnovia.media.download.bean2.FilePath;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.pelnovia.media.download.core2.Downloader;
import com.pelnovia.media.download.impl.DownloaderManager2;
import com.pelnovia.media.module.video.VideoViewLanActivity;

import io.vov.vitamio.widget.bean.Movie;
import stubserver.StubServer;

/**
 * 下载. The screen refreshes its lists only while its parent container says it is shown: the tests
 * give it a container through the shadow's parent and say so only where they wait for a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiShuaiDownloadManagerActivityTest {

	private ContainerSlidActivity container;
	private ActivityController<BaiShuaiDownloadManagerActivity> controller;
	private BaiShuaiDownloadManagerActivity screen;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void leave() {
		// Clearing the flag stops a screen still running from refreshing its lists after the test.
		container.isDownLoadPage = false;
	}

	private static DaoManager dao() {
		return BaifenshuaiApplication.getInstance().getAPI().getDaoManager();
	}

	/**
	 * Every episode shares keyId "dm" and gets its own directory under the files dir; its title
	 * "片" + keyIdi is what at() looks for.
	 */
	private static VideoEntity episode(String keyIdi, int state, long size, long downloadSize) throws Exception {
		VideoEntity e = new VideoEntity();
		e.setKeyIdi(keyIdi);
		e.setKeyId("dm");
		e.setTitle("片" + keyIdi);
		e.setFileDir(new File(BaifenshuaiApplication.getInstance().getFilesDir(), keyIdi).getPath());
		e.setSize(size);
		e.setDownloadSize(downloadSize);
		e.setState(state);
		dao().getVideoEntitiyDao().save(e);
		return e;
	}

	private void open() {
		// The container is built but never created, because it serves only as the screen's parent.
		container = Robolectric.buildActivity(ContainerSlidActivity.class).get();
		controller = Robolectric.buildActivity(BaiShuaiDownloadManagerActivity.class);
		// The parent is set before setup, so the screen sees the container while it is created.
		shadowOf(controller.get()).setParent(container);
		screen = controller.setup().get();
	}

	/** The position of the episode's row in the list, or -1. */
	private static int at(ListView list, String keyIdi) {
		// Each list has its own title view id, picked by the list's id.
		int title = list.getId() == R.id.loaded_listview ? R.id.loaded_item_title : R.id.loading_item_title;
		try {
			// A null adapter means the first refresh has not happened yet, and the row counts as
			// missing.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (text(list.getAdapter().getView(i, null, list), title).equals("片" + keyIdi)) {
					return i;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// a refresh replaced the list between getCount and getView
			return at(list, keyIdi);
		}
		return -1;
	}

	private static View row(ListView list, String keyIdi) {
		// Callers wait for the row first, because at() returns -1 for a missing one.
		return list.getAdapter().getView(at(list, keyIdi), null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void longPressAndConfirm(ListView list, String keyIdi, String message) {
		int p = at(list, keyIdi);
		// consumed: no item click follows the long press
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, p, p));
		confirm(message);
	}

	private static void confirm(String message) {
		// The dialog's message is checked before the positive button confirms it; the idle then
		// runs the deletion posted to the main looper.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void finishedEpisodesPlayTheirFilesAndLongPressDeletesThem() throws Exception {
		// Size and downloaded size are both 5 × 1024 × 1024 with state 0, so the episode is
		// finished and its size shows as "5.00MB".
		VideoEntity done = episode("dm_done", 0, 5 * 1024 * 1024, 5 * 1024 * 1024);
		File clip = new File(done.getFileDir(), "0.mp4");
		clip.getParentFile().mkdirs();
		// An empty file and a 60-second path row give the finished episode a clip to play.
		clip.createNewFile();
		FilePath path = new FilePath();
		path.setKeyIdi("dm_done");
		path.setPath(clip.getPath());
		path.setSec(60);
		dao().getFilePathDao().save(path);
		open();
		ListView loaded = screen.findViewById(R.id.loaded_listview);
		Await.until(() -> at(loaded, "dm_done") >= 0);
		assertEquals("5.00MB", text(row(loaded, "dm_done"), R.id.loaded_item_size));
		// The finished list's container is shown by default and the in-progress one is hidden.
		assertEquals(View.VISIBLE, ((View) loaded.getParent()).getVisibility());
		assertEquals(View.GONE, ((View) screen.findViewById(R.id.loading_listview).getParent()).getVisibility());

		shadowOf(loaded).performItemClick(at(loaded, "dm_done"));
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoViewLanActivity.class.getName(), play.getComponent().getClassName());
		assertFalse(play.getBooleanExtra("isFromPortrait", true));
		ArrayList<Movie> movies = play.getParcelableArrayListExtra("list_movie");
		// The player gets the clip's local path as the first URL of the first movie.
		assertEquals(clip.getPath(), movies.get(0).getUrls().get(0));

		longPressAndConfirm(loaded, "dm_done", "是否删除该影集的文件！");
		assertNull(dao().getVideoEntitiyDao().getItem("dm_done"));
		assertTrue(dao().getFilePathDao().getFilePaths("dm_done").isEmpty());
		// Deleting removes the episode, its path rows and its whole directory.
		assertFalse(clip.getParentFile().exists());
		container.isDownLoadPage = true;
		// The row leaves the list only once a refresh is allowed.
		Await.until(() -> at(loaded, "dm_done") < 0);
	}

	@Test
	public void leavingTheScreenEndsItsRefreshThread() throws Exception {
		// Threads alive before open are excluded, so only threads started by the screen are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		open();
		Await.until(() -> screen.<ListView> findView(R.id.loaded_listview).getAdapter() != null);
		List<Thread> refresh = new ArrayList<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				// The class-name prefix also matches the screen's inner classes, so a thread
				// running one of them counts.
				if (!before.contains(t.getKey()) && e.getClassName().startsWith(BaiShuaiDownloadManagerActivity.class.getName())) {
					refresh.add(t.getKey());
					break;
				}
			}
		}
		assertEquals(1, refresh.size());
		// Destroying the screen must end its refresh thread.
		controller.pause().stop().destroy();
		Await.until(() -> !refresh.get(0).isAlive());
	}

	@Test
	public void inProgressEpisodesShowTheirStateAndATapPausesOrResumes() throws Exception {
		// State 1 shows 等待 at 0%, state 2 shows 正在下载, and state 3 shows 已暂停.
		episode("dm_wait", 1, 0, 0);
		VideoEntity running = episode("dm_run", 2, 4096, 1024);
		episode("dm_paused", 3, 2048, 0);
		// The paused episode gets a download URL of 2048 bytes, so resuming it has something to
		// fetch.
		DownloadUrl url = new DownloadUrl();
		url.setCid("dm_paused0");
		url.setKeyIdi("dm_paused");
		url.setKeyId("dm_paused");
		url.setUrl("http://www.media-portal.example/play/1_0.mp4");
		url.setSize(2048);
		dao().getDownloadUrlDao().save(url);
		Downloader downloader = new Downloader(running);
		// The running episode's downloader is registered under its keyIdi, so a tap on its row can
		// reach it.
		DownloaderManager2.getInstance().add2Loaders("dm_run", downloader);
		open();
		screen.findViewById(R.id.download_loading_radio).performClick();
		ListView loading = screen.findViewById(R.id.loading_listview);
		assertEquals(View.VISIBLE, ((View) loading.getParent()).getVisibility());
		assertEquals(View.GONE, ((View) screen.findViewById(R.id.loaded_listview).getParent()).getVisibility());
		Await.until(() -> at(loading, "dm_paused") >= 0);
		View waiting = row(loading, "dm_wait");
		assertEquals("等待", text(waiting, R.id.loading_item_state));
		assertEquals("   0%", text(waiting, R.id.loading_item_percent));
		View run = row(loading, "dm_run");
		assertEquals("正在下载", text(run, R.id.loading_item_state));
		// 1024 of 4096 bytes gives 25%; the percent text is padded with leading spaces.
		assertEquals("   25%", text(run, R.id.loading_item_percent));
		assertEquals("已暂停", text(row(loading, "dm_paused"), R.id.loading_item_state));

		shadowOf(loading).performItemClick(at(loading, "dm_run"));
		// After the tap pauses it, download() is expected to end with the downloader in state 4.
		downloader.download();
		assertEquals(4, downloader.getState());

		shadowOf(loading).performItemClick(at(loading, "dm_paused"));
		// resumed, it downloads to the end and the refresh moves it to the finished list
		ListView loaded = screen.findViewById(R.id.loaded_listview);
		container.isDownLoadPage = true;
		Await.until(() -> at(loaded, "dm_paused") >= 0 && at(loading, "dm_paused") < 0);
		// The resumed episode's file is written as 0.mp4 in its own directory.
		assertTrue(new File(dao().getVideoEntitiyDao().getItem("dm_paused").getFileDir(), "0.mp4").isFile());
	}

	@Test
	public void anExpiredClipOffersDeletionAndLongPressDeletesTheDownload() throws Exception {
		VideoEntity lost = episode("dm_lost", 4, 100, 10);
		FileItem item = new FileItem();
		item.setKeyIdi("dm_lost");
		item.setFileDir(lost.getFileDir());
		// the file itself, not a clip URL: it answers without a Location
		item.setUlr("http://www.media-portal.example/clips/c1.mp4");
		dao().getFileItemDao().save(item);
		// A waiting episode is saved after the expired one, and waiting for its row waits for the
		// first refresh.
		episode("dm_gone", 1, 100, 0);
		open();
		ListView loading = screen.findViewById(R.id.loading_listview);
		Await.until(() -> at(loading, "dm_gone") >= 0);

		shadowOf(loading).performItemClick(at(loading, "dm_lost"));
		// The expiry check is asynchronous, so the dialog appears only later.
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		confirm("下载地址已经失效，是否删除该选集？");
		assertNull(dao().getVideoEntitiyDao().getItem("dm_lost"));
		assertTrue(dao().getFileItemDao().getFileItems("dm_lost").isEmpty());

		// A long press on the in-progress list asks about deleting the download, not the files.
		longPressAndConfirm(loading, "dm_gone", "是否删除该影集的下载！");
		assertNull(dao().getVideoEntitiyDao().getItem("dm_gone"));
		container.isDownLoadPage = true;
		// Both rows disappear only after a refresh is allowed.
		Await.until(() -> at(loading, "dm_gone") < 0 && at(loading, "dm_lost") < 0);
	}
}
