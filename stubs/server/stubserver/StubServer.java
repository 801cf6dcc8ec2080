/*
 * Stand-in for the app's CMS (www.media-portal.example, https cms-test.example) and the weather service
 * (m.weather.com.cn), for tests and the start main (mvn -q test-compile exec:exec): StubServer.start() runs it
 * in-process on 127.0.0.1:80 (http) and 127.0.0.1:443 (https), once per JVM. Paths are relative to the working
 * directory (the project root). Data: stubs/server/data/ (seed.json, www/ files); state (users, votes, comments,
 * tips, avatars, sign-ups) lives in memory. Host names reach it through -Djdk.net.hosts.file=stubs/hosts.
 * Keystores, made in stubs/server with:
 *   keytool -genkeypair -alias cms-test -keyalg RSA -keysize 2048 -validity 36500 -dname CN=cms-test.example
 *     -ext SAN=dns:cms-test.example,dns:www.media-portal.example,dns:m.weather.com.cn,dns:forum.example,dns:cms.example,dns:app.example,dns:www.media-site.example,dns:localhost,ip:127.0.0.1
 *     -keystore cms-test.jks -storetype JKS -storepass changeit -keypass changeit
 *   keytool -exportcert -alias cms-test -keystore cms-test.jks -storepass changeit -file /tmp/cms-test.crt
 *   keytool -importcert -noprompt -alias cms-test -file /tmp/cms-test.crt -keystore trust.jks -storetype JKS -storepass changeit
 */
package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer implements HttpHandler {
	private static final String DIR = "stubs/server/";
	private static final String PORTAL = "http://www.media-portal.example";
	private static final long T0 = 1400000000L;
	private static final int ITEMS_PER_CATEGORY = 25;
	private static final Comparator<JSONObject> NEWEST = Comparator.comparingLong((JSONObject o) -> o.optLong("updatetime")).reversed();

	private final JSONObject seed;
	private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm"), day = new SimpleDateFormat("yyyy-MM-dd");
	private final Map<Integer, List<JSONObject>> lists = new HashMap<>();
	private final Map<Integer, JSONObject> items = new HashMap<>();
	private final Map<Integer, String> kinds = new HashMap<>();
	private final List<JSONObject> all = new ArrayList<>(), videos = new ArrayList<>(), tips = new ArrayList<>();
	private final Map<String, JSONObject> users = new LinkedHashMap<>(), votes = new LinkedHashMap<>();
	private final Map<Integer, List<JSONObject>> comments = new HashMap<>();
	private final Set<String> supported = new HashSet<>();
	private final Map<String, byte[]> avatars = new HashMap<>();
	private final Map<String, List<JSONObject>> signUps = new HashMap<>();
	// Logout, nickname, avatar, comment, vote and tip requests go to the portal host and carry no cookie of the
	// login host (cms-test.example), so this single-client stand-in applies them to the user who logged in last.
	private JSONObject current;

	/** Starts the server once per JVM (the guard is a System property, as Robolectric may load this class more than once). */
	public static void start() {
		if (System.getProperties().putIfAbsent("stubserver.started", "true") != null) {
			return;
		}
		try {
			StubServer s = new StubServer();
			InetAddress lo = InetAddress.getByName("127.0.0.1");
			HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
			char[] pass = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(DIR + "cms-test.jks")) {
				ks.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			// Creating an engine now runs the TLS provider's static set-up before Robolectric puts Conscrypt first
			// among the providers (the JDK one then fails to initialize); started inside a sandbox, "TLS" is Conscrypt's.
			ssl.createSSLEngine();
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			});
			for (HttpServer h : new HttpServer[] { http, https }) {
				h.createContext("/", s);
				h.setExecutor(pool);
			}
			// Started from a daemon thread: the dispatcher threads inherit its daemon flag.
			pool.submit(() -> {
				http.start();
				https.start();
			}).get();
			PushBroker.start();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	private StubServer() throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data/seed.json")), UTF_8));
		time.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		JSONObject cats = seed.getJSONObject("cats");
		int ci = 0;
		for (Iterator<String> it = cats.keys(); it.hasNext(); ci++) {
			int c = Integer.parseInt(it.next());
			List<JSONObject> l = new ArrayList<>();
			for (int i = 0; i < ITEMS_PER_CATEGORY; i++) {
				l.add(item(c, cats.getJSONArray("" + c), ci, i));
			}
			lists.put(c, l);
			all.addAll(l);
		}
		all.sort(NEWEST);
		for (JSONObject o : all) {
			if ("v".equals(kinds.get(o.getInt("newsid")))) {
				videos.add(o);
			}
		}
		// The "latest" list: every item of the channels it names, newest first, their carousel items replaced by its own
		// (its catid, id 100000 + the channel item's id), so every listed item is the one the content answers give.
		JSONArray latest = seed.getJSONArray("latest"), ch = latest.getJSONArray(1);
		int lc = latest.getInt(0);
		List<JSONObject> l = new ArrayList<>();
		for (int k = 0; k < ch.length(); k++) {
			for (JSONObject o : lists.get(ch.getInt(k))) {
				if (o.getInt("posids") == 1) {
					int id = 100000 + o.getInt("newsid");
					kinds.put(id, kinds.get(o.getInt("newsid")));
					items.put(id, o = new JSONObject(o.toString()).put("newsid", id).put("catid", lc).put("commentid", "content_" + lc + "-" + id + "-1"));
				}
				l.add(o);
			}
		}
		l.sort(NEWEST);
		lists.put(latest.getInt(0), l);
		JSONArray us = seed.getJSONArray("users"), vs = seed.getJSONArray("votes");
		for (int k = 0; k < us.length(); k++) {
			addUser(us.getJSONObject(k));
		}
		for (int k = 0; k < vs.length(); k++) {
			JSONObject v = vs.getJSONObject(k);
			JSONArray so = v.getJSONArray("options"), opts = new JSONArray();
			int total = 0;
			for (int j = 0; j < so.length(); j++) {
				total += so.getJSONArray(j).getInt(1);
				opts.put(new JSONObject().put("data", so.getJSONArray(j).getString(1)).put("option", so.getJSONArray(j).getString(0))
						.put("optionid", v.getString("subjectid") + (j + 1)).put("listorder", "" + j).put("image", ""));
			}
			votes.put(v.getString("subjectid"), v.put("check", "0").put("ischeckbox", v.getString("ismultiple")).put("addtime", "" + T0)
					.put("interval", "0").put("enabled", "1").put("template", "default").put("listorder", "" + k).put("allowview", "1")
					.put("allowguest", "1").put("optionnumber", "" + so.length()).put("votenumber", "" + total).put("options", opts));
		}
	}

	/**
	 * List item i (0 = newest) of category c: ids fall and times grow older with i; kinds: n news, g gallery, v video, a event, p app, u upgrade.
	 * Carousel items (posids 1): every 8th from the 2nd, only the first of them in even categories.
	 */
	private JSONObject item(int c, JSONArray cat, int ci, int i) throws Exception {
		int n = ITEMS_PER_CATEGORY - i, id = c * 100 + n;
		long t = T0 - i * 3600L - ci * 60L;
		String subject = str("subjects", i + ci);
		JSONObject o = new JSONObject().put("newsid", id).put("catid", c).put("title", cat.getString(0) + "\u00b7" + subject + " " + n)
				.put("description", subject + "\uff0c" + str("sentences", i)).put("inputtime", t - 600).put("username", str("editors", i))
				.put("updatetime", t).put("thumb", pic(i)).put("commentcount", "0").put("commentid", "content_" + c + "-" + id + "-1")
				.put("zimu", i % 10 == 9 ? "\u9884\u544a" : str("zimu", i)).put("img1", pic(i)).put("img2", pic(i + 1)).put("img3", pic(i + 2))
				.put("posids", i % 8 == 1 && (i < 8 || c % 2 == 1) ? 1 : 0);
		items.put(id, o);
		kinds.put(id, cat.getString(1));
		return o;
	}

	private String str(String key, int i) throws Exception {
		JSONArray a = seed.getJSONArray(key);
		return a.getString(i % a.length());
	}

	private String pic(int i) throws Exception {
		return PORTAL + "/uploads/" + str("pictures", i);
	}

	private static String play(int id, int clip) {
		return PORTAL + "/play/" + id + "_" + clip + ".mp4";
	}

	/** Bytes of a clip: its seconds at the seed's clip rate. */
	private int clipSize(JSONArray clip) throws Exception {
		return clip.getInt(1) * seed.getInt("clipRate");
	}

	/** Clip k of an item: the first box (ftyp) of the data clip it stands for, then a free box up to the clip's size. */
	private byte[] clip(int k) throws Exception {
		JSONArray clips = seed.getJSONArray("clips"), c = clips.getJSONArray(k % clips.length());
		byte[] head = Files.readAllBytes(Paths.get(DIR + "data/www/clips/" + c.getString(0)));
		int box = ByteBuffer.wrap(head).getInt();
		ByteBuffer b = ByteBuffer.allocate(clipSize(c));
		return b.put(head, 0, box).putInt(b.capacity() - box).put("free".getBytes(US_ASCII)).array();
	}

	private void addUser(JSONObject u) throws Exception {
		JSONObject d = seed.getJSONObject("userDefaults");
		for (Iterator<String> it = d.keys(); it.hasNext();) {
			String k = it.next();
			if (!u.has(k)) {
				u.put(k, d.get(k));
			}
		}
		// A user's picture keeps one address, as the app reloads the stored address after an upload.
		u.put("img", PORTAL + "/upload/avatar/" + u.getString("userid") + ".png");
		users.put(u.getString("username"), u.put("phpssouid", u.getString("userid")));
	}

	private void addPoint(int n) throws Exception {
		current.put("point", "" + (current.getInt("point") + n));
	}

	/** Comments of a content, newest first, seeded on first use (12 for odd content ids, 3 for even ones). */
	private List<JSONObject> comments(int catid, int cid) throws Exception {
		List<JSONObject> l = comments.get(cid);
		if (l == null) {
			comments.put(cid, l = new ArrayList<>());
			for (int j = 0; j < (cid % 2 == 1 ? 12 : 3); j++) {
				l.add(0, comment(catid, cid, l.size(), str("comments", cid + j), T0 + j * 600L, j % 4 == 3 ? l.get(0) : null, "0", j % 3));
			}
		}
		return l;
	}

	private JSONObject comment(int catid, int cid, int k, String text, long t, JSONObject quoted, String userid, int support) throws Exception {
		JSONArray floors = new JSONArray();
		if (quoted != null) {
			JSONArray q = quoted.getJSONArray("array");
			for (int f = 0; f < q.length(); f++) {
				floors.put(q.get(f));
			}
			floors.put(new JSONObject().put("floor", "" + (q.length() + 1)).put("content", quoted.getString("content"))
					.put("author", "\u6e38\u5ba2").put("createTime", quoted.getLong("creat_at")));
		}
		return new JSONObject().put("id", "" + (cid * 100 + k)).put("commentid", "content_" + catid + "-" + cid + "-1").put("siteid", "1")
				.put("userid", userid).put("creat_at", t).put("ip", "127.0.0.1").put("status", "1").put("content", text).put("direction", "0")
				.put("support", "" + support).put("reply", quoted == null ? "0" : "1").put("array", floors);
	}

	private static JSONObject find(List<JSONObject> l, String id) throws Exception {
		for (JSONObject o : l) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** pagenum items from the top, or (motion 1) older than the cursor in key. */
	private JSONArray page(List<JSONObject> l, Map<String, List<String>> q, String key) throws Exception {
		String cursor = p(q, "updatetime");
		boolean more = "1".equals(p(q, "motion")) && !cursor.isEmpty();
		int size = p(q, "pagenum").isEmpty() ? 10 : n(q, "pagenum");
		JSONArray out = new JSONArray();
		for (JSONObject o : l) {
			if (out.length() == size) {
				break;
			}
			if (!more || o.getLong(key) < Long.parseLong(cursor)) {
				out.put(o.put("commentcount", "" + comments(o.getInt("catid"), o.getInt("newsid")).size()));
			}
		}
		return out;
	}

	/** Fields shared by show_2014 and shows*: the content of a list item. */
	private JSONObject content(JSONObject it, String url) throws Exception {
		int id = it.getInt("newsid");
		String k = kinds.get(id);
		StringBuilder v = new StringBuilder();
		for (int e = 0; e < 1 + id % 100 % 3; e++) {
			v.append(e == 0 ? "" : "|").append("\u7b2c").append(e + 1).append("\u96c6");
		}
		return new JSONObject().put("catid", it.getString("catid")).put("id", "" + id).put("title", it.getString("title"))
				.put("thumb", it.getString("thumb")).put("inputtime", time.format(new Date(it.getLong("inputtime") * 1000)))
				.put("allow_visitor", "1").put("content", "<p>" + it.getString("description") + "</p><p><img src=\"" + it.getString("thumb") + "\"/></p>")
				.put("modelid", "g".equals(k) ? "3" : "v".equals(k) ? "11" : "1").put("url", url)
				.put("commentcount", "" + comments(it.getInt("catid"), id).size()).put("videos", v.toString())
				.put("videophone", play(id, 0)).put("videotitle", it.getString("title"));
	}

	/** Episodes 1 + id%3, each of 1 or 2 clips: seq holds the clip counts, urls the clips (urls.length == sum of seq). */
	private JSONObject video(JSONObject r, int id) throws Exception {
		StringBuilder seq = new StringBuilder();
		JSONArray urls = new JSONArray(), clips = seed.getJSONArray("clips");
		for (int e = 0, clip = 0; e < 1 + id % 100 % 3; e++) {
			int s = 1 + (id + e) % 2;
			seq.append(e == 0 ? "" : "|").append(s);
			for (int j = 0; j < s; j++, clip++) {
				JSONArray c = clips.getJSONArray(clip % clips.length());
				urls.put(new JSONObject().put("url", play(id, clip)).put("size", "" + clipSize(c))
						.put("sec", c.getString(1)));
			}
		}
		return r.put("seq", seq.toString()).put("urls", urls);
	}

	/** While down, every request is refused (503) as if the server had stopped; a System property, as start() explains. */
	public static void down(boolean down) {
		if (down) {
			System.setProperty("stubserver.down", "true");
		} else {
			System.clearProperty("stubserver.down");
		}
	}

	/** Only the answers that read or change the state are taken one at a time: a clip goes out slowly, beside them. */
	@Override
	public void handle(HttpExchange x) throws IOException {
		try {
			if (System.getProperty("stubserver.down") != null) {
				send(x, 503, "text/plain", "stopped".getBytes(US_ASCII));
				return;
			}
			String path = x.getRequestURI().getPath(), ct = x.getRequestHeaders().getFirst("Content-Type");
			byte[] body = x.getRequestBody().readAllBytes();
			Map<String, List<String>> q = new HashMap<>();
			parse(x.getRequestURI().getRawQuery(), q);
			if (ct == null || !ct.startsWith("multipart/")) {
				parse(new String(body, ISO_8859_1), q);
			}
			if (path.equals("/index.php")) {
				synchronized (this) {
					api(x, q, p(q, "c") + "/" + p(q, "a"));
				}
			} else if (path.startsWith("/data/") && path.endsWith(".html")) {
				weather(x, path.substring(6, path.length() - 5));
			} else if (path.startsWith("/play/")) {
				// A clip URL redirects to the clip's own file.
				x.getResponseHeaders().set("Location", PORTAL + "/clips/" + path.substring(6));
				x.sendResponseHeaders(302, -1);
			} else if (path.startsWith("/upload/avatar/")) {
				synchronized (this) {
					avatar(x, path.substring(15), body, ct);
				}
			} else {
				Path f = Paths.get(DIR + "data/www" + path);
				boolean clip = path.matches("/clips/\\d+_\\d+\\.mp4");
				if (Files.isRegularFile(f) || clip) {
					String type = path.endsWith(".php") ? "text/html; charset=utf-8" : URLConnection.guessContentTypeFromName(path);
					String range = x.getRequestHeaders().getFirst("Range");
					byte[] b = clip ? clip(Integer.parseInt(path.substring(path.indexOf('_') + 1, path.length() - 4))) : Files.readAllBytes(f);
					if (range != null) {
						// "bytes=from-to", as the downloaders ask for a part
						String[] r = range.substring(6).split("-");
						b = Arrays.copyOfRange(b, Integer.parseInt(r[0]), Integer.parseInt(r[1]) + 1);
					}
					type = type != null ? type : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
					if (clip) {
						// at the seed's link rate, as over a phone's connection, so that progress shows
						x.getResponseHeaders().set("Content-Type", type);
						x.sendResponseHeaders(range != null ? 206 : 200, b.length);
						for (int i = 0, step = seed.getInt("linkRate") / 10; i < b.length; i += step, Thread.sleep(100)) {
							x.getResponseBody().write(b, i, Math.min(step, b.length - i));
						}
					} else {
						send(x, range != null ? 206 : 200, type, b);
					}
				} else {
					send(x, 404, "text/plain", "not found".getBytes(US_ASCII));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", ("error: " + e).getBytes(UTF_8));
		} finally {
			x.close();
		}
	}

	private void api(HttpExchange x, Map<String, List<String>> q, String ca) throws Exception {
		int catid = n(q, "catid"), id = n(q, "id"), cid = n(q, "cid");
		JSONObject it = items.get(id);
		switch (ca) {
		case "index/channels": {
			JSONArray ch = seed.getJSONObject("channels").optJSONArray(p(q, "catid")), out = new JSONArray();
			for (int k = 0; ch != null && k < ch.length(); k++) {
				out.put(new JSONObject().put("catid", ch.getInt(k)).put("catname", seed.getJSONObject("cats").getJSONArray(ch.getString(k)).getString(0))
						.put("cIdx", k));
			}
			json(x, out);
			return;
		}
		case "index/titlelists_2014":
		case "index/videolists_2014":
			json(x, page(lists.getOrDefault(catid, Collections.emptyList()), q, catid == 12 ? "newsid" : "updatetime"));
			return;
		case "index/random_video_lists": {
			List<JSONObject> l = new ArrayList<>(videos);
			Collections.shuffle(l);
			json(x, page(l.subList(0, 6), q, "updatetime"));
			return;
		}
		case "index/special_video_lists": {
			// Special s (1..18) holds every 18th video item, starting at the (s-1)th.
			List<JSONObject> l = new ArrayList<>();
			for (int k = 0; k < videos.size(); k++) {
				if (k % 18 == n(q, "specialid") - 1) {
					l.add(videos.get(k));
				}
			}
			json(x, page(l, q, "updatetime"));
			return;
		}
		case "index/listsvote":
			json(x, new JSONArray(votes.values()));
			return;
		case "index/postvote": {
			JSONObject v = votes.get(p(q, "subjectid"));
			if (v == null) {
				break;
			}
			String point = "";
			if (!"8".equals(v.getString("check"))) {
				JSONArray opts = v.getJSONArray("options");
				for (String r : q.getOrDefault("radio[]", Collections.emptyList())) {
					for (int j = 0; j < opts.length(); j++) {
						if (opts.getJSONObject(j).getString("optionid").equals(r)) {
							opts.getJSONObject(j).put("data", "" + (opts.getJSONObject(j).getInt("data") + 1));
						}
					}
				}
				v.put("votenumber", "" + (v.getInt("votenumber") + 1)).put("check", "8");
				if (current != null) {
					point = v.getString("credit");
					addPoint(Integer.parseInt(point));
				}
			}
			json(x, new JSONObject(v.toString()).put("point", point));
			return;
		}
		case "index/show_2014": {
			if (it == null) {
				break;
			}
			JSONArray images = new JSONArray();
			for (int j = 0; j < ("g".equals(kinds.get(id)) ? 4 : 1); j++) {
				images.put(new JSONObject().put("url", j == 0 ? it.getString("thumb") : pic(id + j)).put("alt", it.getString("title") + " " + (j + 1)));
			}
			json(x, content(it, PORTAL + "/show/" + it.get("catid") + "/" + id + ".html")
					.put("descriptionl", it.getString("description")).put("images", images));
			return;
		}
		case "index/shows":
		case "index/shows_no_href_content":
		case "index/shows_no_href_video": {
			if (it == null) {
				break;
			}
			JSONObject r = content(it, "http://www.media-site.example/shows/" + id + "/index.html").put("description", it.getString("description"))
					.put("images", "").put("allow_comment", "1").put("zimu", it.getString("zimu"));
			json(x, ca.endsWith("content") ? r : video(ca.endsWith("video") ? new JSONObject() : r, id));
			return;
		}
		case "index/showaction":
			if (it == null) {
				break;
			}
			json(x, new JSONObject().put("catid", it.getString("catid")).put("id", "" + id).put("title", it.getString("title"))
					.put("inputtime", time.format(new Date(it.getLong("inputtime") * 1000))).put("des", it.getString("description"))
					.put("thumb", it.getString("thumb")).put("stoptime", day.format(new Date((it.getLong("updatetime") + 30 * 86400L) * 1000)))
					.put("adress", str("addresses", id)).put("image", pic(id + 1)).put("jslink", "&lt;script language=\"javascript\" src=\"{APP_PATH}"
							+ "index.php?m=formguide&c=index&a=show&formid=" + id + "&action=js&siteid=1\"&gt;&lt;/script&gt;"));
			return;
		case "index/show": {
			// The event's sign-up form (formguide): the script writes it; its POST is kept under the form id and answered
			// with a redirect, the navigation AdActivity turns into its thanks (a GET it would stop before it went out).
			String form = "http://cms.example/index.php?m=formguide&c=index&a=show&siteid=1&formid=" + p(q, "formid");
			if (!"formguide".equals(p(q, "m"))) {
				break;
			} else if ("js".equals(p(q, "action"))) {
				ascii(x, "application/javascript; charset=utf-8", "document.write('<form method=\\'post\\' action=\\'" + form + "&action=post\\'>"
						+ "<p>\u59d3\u540d <input name=\\'info[name]\\'></p><p>\u7535\u8bdd <input name=\\'info[phone]\\' type=\\'tel\\'></p>"
						+ "<p><input type=\\'submit\\' value=\\'\u62a5\u540d\\'></p></form>');");
			} else if ("post".equals(p(q, "action")) && !p(q, "info[name]").isEmpty() && !p(q, "info[phone]").isEmpty()) {
				signUps.computeIfAbsent(p(q, "formid"), k -> new ArrayList<>()).add(new JSONObject().put("name", p(q, "info[name]")).put("phone", p(q, "info[phone]")));
				x.getResponseHeaders().set("Location", form + "&action=done");
				x.sendResponseHeaders(302, -1);
			} else {
				text(x, "post".equals(p(q, "action")) ? "0" : "1");
			}
			return;
		}
		case "index/showapp":
			if (it == null) {
				break;
			}
			json(x, new JSONObject().put("appurl", seed.getString("apk") + "?id=" + id).put("title", it.getString("title")));
			return;
		case "index/showupgradeinfo":
			if (it == null) {
				break;
			}
			json(x, new JSONObject(seed.getJSONObject("upgrade").toString()).put("appurl", seed.getString("apk")));
			return;
		case "index/getcomlists": {
			List<JSONObject> l = comments(catid, id);
			int from = Math.max(0, n(q, "page") - 1) * n(q, "num");
			json(x, new JSONArray(l.subList(Math.min(from, l.size()), Math.min(from + n(q, "num"), l.size()))));
			return;
		}
		case "index/support": {
			JSONObject c = find(comments(catid, cid), p(q, "id"));
			boolean ok = c != null && supported.add(p(q, "id"));
			if (ok) {
				c.put("support", "" + (c.getInt("support") + 1));
			}
			text(x, ok ? "1" : "0");
			return;
		}
		case "index/post": {
			// Here id is the comment replied to (0: none) and cid the content.
			String t = p(q, "content").trim();
			if (t.isEmpty() || current == null) {
				text(x, t.isEmpty() ? "-3" : "0");
				return;
			}
			List<JSONObject> l = comments(catid, cid);
			l.add(0, comment(catid, cid, l.size(), t, System.currentTimeMillis() / 1000, find(l, p(q, "id")), current.getString("userid"), 0));
			text(x, "1");
			return;
		}
		case "search/init": {
			String kind = "1".equals(p(q, "typeid")) ? "n" : "3".equals(p(q, "typeid")) ? "g" : "";
			JSONArray out = new JSONArray();
			int skip = (Math.max(1, n(q, "page")) - 1) * 10;
			for (JSONObject o : all) {
				if (kind.equals(kinds.get(o.getInt("newsid"))) && o.getString("title").contains(p(q, "q")) && skip-- <= 0 && out.length() < 10) {
					out.put(new JSONObject().put("catid", o.getInt("catid")).put("id", o.getInt("newsid")).put("typeid", n(q, "typeid"))
							.put("title", o.getString("title").replace(p(q, "q"), "[keyword]" + p(q, "q") + "[/keyword]")).put("thumb", o.getString("thumb")).put("keywords", "")
							.put("description", o.getString("description")).put("posids", o.getString("posids"))
							.put("url", PORTAL + "/show/" + o.get("catid") + "/" + o.get("newsid") + ".html")
							.put("listorder", "0").put("status", 99).put("username", o.getString("username"))
							.put("inputtime", o.getLong("inputtime")).put("updatetime", o.getLong("updatetime")));
				}
			}
			json(x, out);
			return;
		}
		case "usercenter/register": {
			String u = p(q, "username");
			boolean ok = !u.isEmpty() && !p(q, "password").isEmpty() && !users.containsKey(u);
			if (ok) {
				addUser(new JSONObject().put("userid", "" + (users.size() + 1)).put("username", u).put("password", p(q, "password"))
						.put("nickname", p(q, "nickname")).put("email", p(q, "email")).put("regdate", "" + System.currentTimeMillis() / 1000));
			}
			text(x, ok ? "1" : "0");
			return;
		}
		case "usercenter/login": {
			JSONObject u = users.get(p(q, "username"));
			if (u == null || !u.getString("password").equals(p(q, "password"))) {
				json(x, new JSONObject().put("status", u == null ? "-3" : "-4"));
				return;
			}
			current = u.put("loginnum", "" + (u.getInt("loginnum") + 1)).put("lastdate", "" + System.currentTimeMillis() / 1000)
					.put("lastip", "127.0.0.1");
			json(x, new JSONObject().put("status", "1").put("info", u));
			return;
		}
		case "usercenter/logout":
			current = null;
			text(x, "1");
			return;
		case "usercenter/account_manage_info":
			if (current != null) {
				current.put("nickname", p(q, "nickname"));
			}
			text(x, current != null ? "1" : "0");
			return;
		case "usercenter/account_manage_avatar":
			text(x, current != null ? PORTAL + "/upload/avatar/" + current.getString("userid") : "0");
			return;
		case "content/publish": {
			if (p(q, "info[title]").isEmpty()) {
				text(x, "0");
				return;
			}
			int points = current != null ? seed.getInt("tipPoint") : 0;
			tips.add(new JSONObject().put("catid", p(q, "info[catid]")).put("title", p(q, "info[title]")).put("content", p(q, "info[content]"))
					.put("username", current != null ? current.getString("username") : ""));
			if (current != null) {
				addPoint(points);
			}
			text(x, "success," + points);
			return;
		}
		default:
		}
		send(x, 404, "text/plain", "not found".getBytes(US_ASCII));
	}

	private void weather(HttpExchange x, String code) throws Exception {
		JSONObject w = seed.getJSONObject("weather").optJSONObject(code);
		if (w == null) {
			send(x, 404, "text/plain", "not found".getBytes(US_ASCII));
			return;
		}
		JSONObject r = new JSONObject().put("city", w.getString("city")).put("cityid", code).put("week", w.getString("week"));
		for (int d = 0; d < 4; d++) {
			r.put("temp" + (d + 1), w.getJSONArray("temp").getString(d)).put("weather" + (d + 1), w.getJSONArray("weather").getString(d))
					.put("wind" + (d + 1), w.getJSONArray("wind").getString(d)).put("img" + (2 * d + 1), w.getJSONArray("img").getString(d));
		}
		json(x, new JSONObject().put("weatherinfo", r));
	}

	/** POST /upload/avatar/<userid> (multipart) stores the picture; GET /upload/avatar/<userid>.png serves it, or p5.png before any upload. */
	private void avatar(HttpExchange x, String name, byte[] body, String ct) throws Exception {
		if ("POST".equals(x.getRequestMethod())) {
			JSONObject u = null;
			for (JSONObject o : users.values()) {
				u = o.getString("userid").equals(name) ? o : u;
			}
			if (u == null) {
				text(x, "0");
				return;
			}
			String s = new String(body, ISO_8859_1);
			int f = s.indexOf("filename="), from = s.indexOf("\r\n\r\n", f) + 4;
			if (f >= 0) {
				body = Arrays.copyOfRange(body, from, s.indexOf("\r\n--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), from));
			}
			avatars.put(name, body);
			text(x, "1");
		} else {
			byte[] b = avatars.get(name.replace(".png", ""));
			send(x, 200, "image/png", b != null ? b : Files.readAllBytes(Paths.get(DIR + "data/www/uploads/p5.png")));
		}
	}

	private static void parse(String s, Map<String, List<String>> q) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			q.computeIfAbsent(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), k -> new ArrayList<>())
					.add(e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
		}
	}

	/** A parameter, from the query if there, else from the form body; "" when absent. */
	private static String p(Map<String, List<String>> q, String k) {
		List<String> l = q.get(k);
		return l == null ? "" : l.get(0);
	}

	private static int n(Map<String, List<String>> q, String k) {
		try {
			return Integer.parseInt(p(q, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void json(HttpExchange x, Object o) throws IOException {
		ascii(x, "application/json; charset=utf-8", o.toString());
	}

	/** JSON and script bodies are ASCII only: every non-ASCII character (in their strings) goes out as \\uXXXX. */
	private static void ascii(HttpExchange x, String type, String s) throws IOException {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		send(x, 200, type, b.toString().getBytes(US_ASCII));
	}

	private static void text(HttpExchange x, String s) throws IOException {
		send(x, 200, "text/plain; charset=utf-8", s.getBytes(US_ASCII));
	}

	private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
	}
}
