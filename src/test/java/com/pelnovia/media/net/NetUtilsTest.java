/*
 * Checks NetUtils against StubServer's search endpoint, its rewriting of a single URL parameter,
 * and its network check when there is no active network.
 */
package com.pelnovia.media.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelnovia.media.api.YueKuAppApi;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

	/**
	 * The remaining query parameters come from the map passed with each request.
	 */
	private static final String SEARCH = YueKuAppApi.DOMAIN + "?c=search&a=init";

	/**
	 * Decodes the reply as a UTF-8 JSON array and returns the first item's title.
	 */
	private static String firstTitle(byte[] answer) throws Exception {
		return new JSONArray(new String(answer, "UTF-8")).getJSONObject(0).getString("title");
	}

	@Test
	public void aKeywordWithASpaceIsSearchedByGetAndWithNoMethodGiven() throws Exception {
		StubServer.start();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("typeid", "3");
		params.put("q", "东盟博览会筹备就绪 25");
		// Matches come back wrapped in [keyword] tags, so finding the whole phrase with its space
		// shows the space reached the server intact.
		String marked = "[keyword]东盟博览会筹备就绪 25[/keyword]";
		assertTrue(firstTitle(NetUtils.requestGet(SEARCH, params)).contains(marked));
		// getInputStream sends the same request without naming a method.
		InputStream in = NetUtils.getInputStream(SEARCH, params);
		try {
			assertTrue(firstTitle(in.readAllBytes()).contains(marked));
		} finally {
			in.close();
		}
	}

	@Test
	public void updatingAParameterChangesThatOneOnly() throws Exception {
		String url = YueKuAppApi.DOMAIN + "?m=api&catid=5&id=7";
		// Only the named parameter changes while the others keep their places, e.g. id=7 becomes
		// id=9.
		assertEquals(YueKuAppApi.DOMAIN + "?m=api&catid=5&id=9", NetUtils.updateUrlParam(url, "id", 9));
		assertEquals(YueKuAppApi.DOMAIN + "?m=content&catid=5&id=7", NetUtils.updateUrlParam(url, "m", "content"));
	}

	@Test
	public void noActiveNetworkIsNeitherWifiNor3G() {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network info stands for having no connection at all.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(NetUtils.isWifiOr3G(context));
	}
}
