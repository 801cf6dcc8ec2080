/*
 * Builds the episode download picker from an album fetched through the API for category 33, item
 * 3321. The album is passed under "data" in the same way the album page builds its intents. The
 * test checks that the grid has one cell per URL item and that episodes are numbered from 1. It
 * then taps episodes and follows each download through getDownloaderLocation and getFileEntity
 * until state 0, checking the title, path and size of the written file. A repeat tap on the same
 * episode only reports that it is already queued.
 */
package com.pelnovia.media.leveltwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.download.bean.FileEntity;

import stubserver.StubServer;

/** The per-episode download picker, started with the album as the album page builds its intents. */
@RunWith(RobolectricTestRunner.class)
public class BaiShuaiDownloadActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void aTapDownloadsTheEpisodeAndASecondSaysItIsQueued() throws Throwable {
		YueKuAppApi api = BaifenshuaiApplication.getInstance().getAPI();
		// Fetched before the picker is built, so the expected count, titles and URLs come from the
		// same album the screen gets.
		BaiShuaiContentEntitiy album = api.getBaiShuaiContentFromNet("33", "3321");
		Intent intent = new Intent(BaifenshuaiApplication.getInstance(), BaiShuaiDownloadActivity.class).putExtra("data", album);
		BaiShuaiDownloadActivity picker = Robolectric.buildActivity(BaiShuaiDownloadActivity.class, intent).setup().get();
		GridView grid = picker.findViewById(R.id.gridSeries);
		assertEquals(album.getUrlItems().size(), grid.getCount());
		// getView with a null convertView inflates a new cell, and the first cell's label "1"
		// shows that numbering starts at 1, not 0.
		TextView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.detail_episode_download_item_txt);
		assertEquals("1", cell.getText().toString());

		shadowOf(grid).performItemClick(0);
		Await.until(() -> "开始下载".equals(ShadowToast.getTextOfLatestToast()));
		// File entities are keyed by the downloader location derived from the episode URL, not by
		// the URL itself.
		String location = api.getDownloaderLocation(album.getUrlItems().get(0).getUrl());
		Await.until(() -> api.getFileEntity(location).getState() == 0);
		FileEntity file = api.getFileEntity(location);
		// An album titled "T" gives the episode title "T 第1集" and the file "T 第1集.mp4" inside the
		// album's file directory.
		assertEquals(album.getTitle() + " 第1集", file.getTitle());
		assertEquals(new File(album.getFileDir(), file.getTitle() + ".mp4").getPath(), file.getPath());
		// Equal sizes on disk, in the entity and in the downloaded count show that the whole file
		// was written.
		assertEquals(file.getSize(), new File(file.getPath()).length());
		assertEquals(file.getSize(), file.getDownloadSize());

		shadowOf(grid).performItemClick(0);
		// A second tap on the same cell gives the queued toast instead of starting the episode
		// again.
		Await.until(() -> "已经添加到下载队列".equals(ShadowToast.getTextOfLatestToast()));

		// the second episode is its own file
		shadowOf(grid).performItemClick(1);
		Await.until(() -> "开始下载".equals(ShadowToast.getTextOfLatestToast()));
		String second = api.getDownloaderLocation(album.getUrlItems().get(1).getUrl());
		// The null check lets the wait begin before the second episode's entity has been created.
		Await.until(() -> api.getFileEntity(second) != null && api.getFileEntity(second).getState() == 0);
		assertEquals(album.getTitle() + " 第2集", api.getFileEntity(second).getTitle());
		assertEquals(api.getFileEntity(second).getSize(), new File(api.getFileEntity(second).getPath()).length());
	}
}
