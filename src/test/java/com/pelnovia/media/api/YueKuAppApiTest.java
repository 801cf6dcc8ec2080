package com.pelnovia.media.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.api.bean.ChannelEntity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YueKuAppApiTest {

	@Test
	public void channelsFromNetAreSavedAndReadBackWithLatestFirst() throws Exception {
		StubServer.start();
		YueKuAppApi api = BaifenshuaiApplication.getInstance().getAPI();
		List<ChannelEntity> net = api.getChannelsFromNet("13");
		assertTrue(net.size() > 1);
		api.saveChannelForDb(net);
		List<ChannelEntity> db = api.getChannelsFromDb("13");
		assertEquals(net.size() + 1, db.size());
		assertEquals("最新", db.get(0).getCatname());
		for (int i = 2; i < db.size(); i++) {
			assertTrue(db.get(i - 1).getcIdx() <= db.get(i).getcIdx());
		}
	}
}
