/*
 * Checks the download-path DAO's query, paging, ordering and delete calls against rows the test
 * saves itself. Each test first empties the table and saves the same four rows, and every
 * assertion compares the returned rows' path text. Each row's path is built from its keyIdi and
 * index, so a result list shows at a glance which rows came back and in what order.
 */
package com.pelnovia.media.api.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.api.db.dao.FilePathDao;
import com.pelnovia.media.download.bean2.FilePath;

/** The app's DAOs on its own database, through the stored clip paths of downloaded videos. */
@RunWith(RobolectricTestRunner.class)
public class DaoSupportTest {

	/**
	 * KEYS and VALUES pair up by position, keyIdi = "v1" and keyId = "a", and only the third row
	 * saved in setUp meets both.
	 */
	private static final String[] KEYS = { "keyIdi", "keyId" };
	private static final Object[] VALUES = { "v1", "a" };

	private FilePathDao dao;

	@Before
	public void setUp() throws Exception {
		dao = BaifenshuaiApplication.getInstance().getAPI().getDaoManager().getFilePathDao();
		// The database outlives a single test, so rows left by earlier tests are removed before
		// the four known rows are saved.
		dao.delete(dao.getScrollData());
		// The order of these saves matters: the unordered query at the end of the first test is
		// expected to return the remaining rows in this order.
		path("v2", "a", 0);
		path("v1", "b", 2);
		path("v1", "a", 1);
		path("v1", "b", 0);
	}

	@Test
	public void everyWhereKeyFilters() throws Exception {
		assertEquals(List.of("v1/1"), paths(dao.getScrollData(KEYS, VALUES)));
		assertEquals(List.of("v1/1"), paths(dao.getScrollData(KEYS, VALUES, new LinkedHashMap<String, Boolean>())));
		assertEquals(List.of("v1/1"), paths(dao.getScrollData(1, 10, KEYS, VALUES).getResultlist()));
		dao.delete(KEYS, VALUES);
		// Only the matching row is deleted; the other three remain in the order they were saved.
		assertEquals(List.of("v2/0", "v1/2", "v1/0"), paths(dao.getScrollData()));
	}

	@Test
	public void pagesAreOrderedAndAVideosPathsComeInIndexOrder() throws Exception {
		LinkedHashMap<String, String> orderby = new LinkedHashMap<String, String>();
		orderby.put("indexI", "desc");
		orderby.put("keyIdi", "asc");
		// Index descending puts 2, then 1, then the two index-0 rows; keyIdi ascending breaks that
		// tie, so "v1/0" comes before "v2/0".
		assertEquals(List.of("v1/2", "v1/1", "v1/0", "v2/0"), paths(dao.getScrollData(1, 10, orderby).getResultlist()));
		// Both "v1" rows with index 0 and 2 come back, even though their keyId is "b" rather than
		// "a".
		assertEquals(List.of("v1/0", "v1/1", "v1/2"), paths(dao.getAllOrderByIndex("v1")));
	}

	private void path(String keyIdi, String keyId, int index) throws Exception {
		FilePath path = new FilePath();
		path.setKeyIdi(keyIdi);
		path.setKeyId(keyId);
		path.setIndex(index);
		path.setPath(keyIdi + "/" + index);
		dao.save(path);
	}

	private static List<String> paths(List<FilePath> list) {
		List<String> paths = new ArrayList<String>();
		for (FilePath path : list) {
			paths.add(path.getPath());
		}
		return paths;
	}
}
