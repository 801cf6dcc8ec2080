/*
 * Static helpers for checking the device's active network on Android and for making HTTP calls.
 * The byte and string request methods build a fresh Apache HttpClient with fixed timeouts, send a
 * GET or POST through getHttpResponse, keep the body only for a 200 status, and shut the client
 * down afterwards; getInputStream uses the same path but leaves the client open. GET parameters
 * are encoded into the query string by mapParamsToUrl, while POST parameters, together with pairs
 * parsed from the url's query, become a UTF-8 form body. sendXML, testUrl and getConnection use
 * HttpURLConnection instead, the last optionally through a fixed HTTP proxy. All fields are
 * constants, so no state is shared between calls.
 */
package com.pelnovia.media.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public class NetUtils {

	private static final String TAG = NetUtils.class.getSimpleName();
	/**
	 * Sent as the User-Agent header only by getConnection.
	 */
	private static final String HEADER_USER_AGENT = "HANMING/269013000720 Platform/AndroidV1.5/480x800/MIDP-2.0 Configuration/CLDC-1.0";
	/**
	 * Milliseconds; the connect timeout for the HttpClient built in getDefaultHttpClient and for
	 * the HttpURLConnection paths in sendXML and getConnection.
	 */
	private static final int TIMEOUT_CONNECTION = 15000;
	/**
	 * Milliseconds of socket read timeout for the HttpClient and for sendXML; getConnection sets
	 * no read timeout.
	 */
	private static final int TIMEOUT_READ = 15000;
	
	/**
	 * Host and port of the HTTP proxy that getConnection uses when useProxy is true.
	 */
	private static final String PROXY_SERVER = "10.0.0.172";
	
	private static final int PROXY_PORT = 80;
	
	/**
	 * True when there is an active network that is either available or connected; a null active
	 * network gives false.
	 */
	public static boolean enableNetwork(Context c) {
		boolean isnetwork = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		Log.i(TAG,"++++++NetworkInfo="+networkInfo);
		if (networkInfo != null
				&& (networkInfo.isAvailable() || networkInfo.isConnected())) {
			isnetwork = true;
		}
		return isnetwork;
	}

	/**
	 * True only when an active network exists and its type is Wi-Fi.
	 */
	public static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 判断网络环境是否是WIFI及2G、3G */
	public static boolean isWifiOr3G(Context ctx) {
		boolean isok = false;
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		String netTypeName = activeNetInfo != null ? activeNetInfo.getTypeName() : null;
		if (netTypeName != null) {
			// Case-insensitive substring test on the type name: "WIFI" passes, and any name
			// containing "NET", such as "ETHERNET", passes too; "MOBILE" contains neither and
			// gives false.
			if (netTypeName.toUpperCase().indexOf("WIFI") >= 0
					|| netTypeName.toUpperCase().indexOf("NET") >= 0) {
				isok = true;
			}
		}
		return isok;
	}

	/**
	 * Returns the active network's type name, or null when the manager or an active network is
	 * missing.
	 */
	public static String getConnectType(Context c) {
		ConnectivityManager manager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (manager != null && manager.getActiveNetworkInfo() != null) ? manager
				.getActiveNetworkInfo().getTypeName() : null;
	}

	/**
	 * Opens the system Wi-Fi settings screen; FLAG_ACTIVITY_NEW_TASK lets this start from a
	 * context that is not an Activity, such as a service or the application context.
	 */
	public static void openWIFI(Context ctx) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_WIFI_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/** 判断是否是代理上网 */
	public static boolean isProxy(Context ctx) {
		boolean isProxy = false;
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		Log.d(TAG, "wifiNetType=" + wifiNetInfo);
		Log.d(TAG, "mobNetType=" + mobNetInfo);

		// A connected Wi-Fi link decides the answer before the mobile link is looked at, so a
		// device with both links up reports false.
		if (wifiNetInfo != null) {
			boolean isConntected = wifiNetInfo.isConnected();
			Log.d(TAG, "wifi isConntected=" + isConntected);
			if (isConntected) {
				return false;
			}
		}
		if (mobNetInfo != null) {
			boolean isConntected = mobNetInfo.isConnected();
			String mobTypeName = mobNetInfo.getExtraInfo();
			Log.d(TAG, "mob isConntected=" + isConntected);
			Log.d(TAG, "mob netTypeName=" + mobTypeName + " subType=" + mobNetInfo.getSubtypeName() + " ex=" + mobNetInfo.getExtraInfo());
			// Proxy use is reported only for a connected mobile link whose extra info contains
			// "wap" in any letter case; a null extra info gives false.
			if (mobTypeName != null && mobTypeName.toLowerCase().indexOf("wap") >= 0
					&& isConntected) {
				isProxy = true;
			}
		}
		return isProxy;
	}
	
	/**
	 * 使用GET方式请求数据,Response结果字节数组
	 * @param url 请求地址
	 * @return 返回结果字节数组
	 */
	public static byte[] requestGet(String url) {
		return request(url, null, "GET");
	}
	
	/**
	 * 使用POST方式请求数据,Response结果字节数组
	 * @param url 请求地址
	 * @return 返回结果字节数组
	 */
	public static byte[] requestPost(String url) {
		return request(url, null, "POST");
	}
	
	/**
	 * 使用GET方式请求数据,Response结果字节数组
	 * @param url 请求地址
	 * @param params 请求参数
	 * @return 返回结果字节数组
	 */
	public static byte[] requestGet(String url, Map<String, Object> params) {
		return request(url, params, "GET");
	}

	/**
	 * 使用GET方式请求数据,Response结果字节数组
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param headers 请求头参数
	 * @return 返回结果字节数组
	 */
	public static byte[] requestGet(String url, Map<String, Object> params, Map<String, Object> headers) {
		return request(url, params, headers, "GET");
	}
	
	/**
	 * 使用POST方式请求数据,Response结果字节数组
	 * @param url 请求地址
	 * @param params 请求参数
	 * @return 返回结果字节数组
	 */
	public static byte[] requestPost(String url, Map<String, Object> params) {
		return request(url, params, "POST");
	}

	/**
	 * 使用POST方式请求数据,Response结果字节数组
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param headers 请求头参数
	 * @return 返回结果字节数组
	 */
	public static byte[] requestPost(String url, Map<String, Object> params, Map<String, Object> headers) {
		return request(url, params, headers, "POST");
	}

	/**
	 * 网络请求
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param method 请求方式
	 * @return 返回结果字节数组
	 */
	public static byte[] request(String url, Map<String, Object> params, String method) {
		return request(url, params, null, method);
	}
	
	/**
	 * 网络请求
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param headers 请求头参数
	 * @param method 请求方式
	 * @return 返回结果字节数组
	 */
	public static byte[] request(String url, Map<String, Object> params, Map<String, Object> headers, String method) {
		byte[] rtnValue = null;
		// Blank and malformed urls return null before any client is built, so these paths need no
		// shutdown.
		if (url == null || url.trim().length() <= 0) {
			return rtnValue;
		}
		try {
			new URL(url);
		} catch (MalformedURLException e) {
			return rtnValue;
		}
		HttpClient httpClient = getDefaultHttpClient();
		try {
			HttpResponse resp = getHttpResponse(url, params, headers, method, httpClient);
			// A null response from getHttpResponse or any status other than 200 leaves the result
			// null.
			if (resp != null && resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				try {
					rtnValue = EntityUtils.toByteArray(resp.getEntity());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A 200 whose entity yields no bytes becomes an empty array, so callers can tell a
				// successful empty body apart from failure, which is null.
				if (rtnValue == null) {
					rtnValue = new byte[0];
				}
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		} finally {
			// Shutting down releases the client's connections; it must stay after the body has
			// been copied into the array.
			httpClient.getConnectionManager().shutdown();
		}
		return rtnValue;
	}
	
	public static InputStream getInputStream(String url, Map<String, Object> params, String method) {
		return getInputStream(url, params, null, method);
	}

	public static InputStream getInputStream(String url, Map<String, Object> params) {
		// A null method makes getHttpResponse send a GET with the params in the query string.
		return getInputStream(url, params, null, null);
	}

	public static InputStream getInputStream(String url) {
		return getInputStream(url, null, null, null);
	}

	public static InputStream getInputStream(String url, Map<String, Object> params, Map<String, Object> headers, String method) {
		InputStream content = null;
		// Unlike request, the client is never shut down here, so the returned stream stays
		// readable; the stream is returned whatever the status code, and null means no response or
		// no entity.
		HttpClient httpClient = getDefaultHttpClient();
		HttpResponse resp = getHttpResponse(url, params, headers, method, httpClient);
		HttpEntity entity = null;
		if (resp != null) {
			entity = resp.getEntity();
		}
		if (entity != null) {
			try {
				content = entity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Returns null for a blank url or on any exception from building or executing the request. A
	 * blank method becomes "GETS", which matches neither "GET" nor "POST" below, so the request
	 * goes through the final branch, a GET with params in the url.
	 */
	private static HttpResponse getHttpResponse(String url, Map<String, Object> params, Map<String, Object> headers, String method, HttpClient httpClient) {
		HttpResponse resp = null;
		if (url == null || url.trim().length() <= 0) {
			return resp;
		}
		if (method == null || method.trim().length() <= 0) {
			method = "GETS";
		}
		try {
			// The method is compared in upper case, so "get" and "post" also select these
			// branches.
			if ("GET".equals(method.toUpperCase())) {
				// Params are encoded into the query string first, then the url is trimmed before
				// the request is built.
				url = mapParamsToUrl(url, params);
				Log.d(TAG, "url = " + url);
				Log.d(TAG, "method = " + method);
				HttpGet httpGet = new HttpGet(url.trim());
				// 添加HTTP请求报头 
				if (headers != null && headers.size() > 0) {
					Set<Map.Entry<String, Object>> entrys = headers.entrySet();
					for (Map.Entry<String, Object> entry : entrys) {
						// setHeader replaces an earlier header of the same name, so each key
						// yields one header holding String.valueOf of its value; a null value is
						// sent as "null".
						httpGet.setHeader(entry.getKey(), String.valueOf(entry.getValue()));
					}
				}
				resp = httpClient.execute(httpGet);
				System.out.println("code = " + resp.getStatusLine().getStatusCode());
			} else if ("POST".equals(method.toUpperCase())) {
				Log.d(TAG, "url = " + url);
				Log.d(TAG, "method = " + method);
				HttpPost httpPost = new HttpPost(url);
				// Query pairs already in the url are merged into params here, while the url itself
				// is sent as given, query included.
				List<NameValuePair> postParams = getPostParams(url, params);
				// The pairs are form-encoded as UTF-8 into the request body.
				httpPost.setEntity(new UrlEncodedFormEntity(postParams, HTTP.UTF_8));
				// 添加HTTP请求报头 
				if (headers != null && headers.size() > 0) {
					Set<Map.Entry<String, Object>> entrys = headers.entrySet();
					for (Map.Entry<String, Object> entry : entrys) {
						httpPost.setHeader(entry.getKey(), String.valueOf(entry.getValue()));
					}
				}
				resp = httpClient.execute(httpPost);
			} else {
				Log.d(TAG, "url = " + url);
				Log.d(TAG, "method = " + method);
				// Fallback for any other method, including the "GETS" default: the same as the GET
				// branch, but the url is not trimmed.
				HttpGet httpGet = new HttpGet(mapParamsToUrl(url, params));
				// 添加HTTP请求报头 
				if (headers != null && headers.size() > 0) {
					Set<Map.Entry<String, Object>> entrys = headers.entrySet();
					for (Map.Entry<String, Object> entry : entrys) {
						httpGet.setHeader(entry.getKey(), String.valueOf(entry.getValue()));
					}
				}
				resp = httpClient.execute(httpGet);
			}
			// Because the try returns here, the lines after the catches run only when an exception
			// was caught.
			return resp;
		} catch (ClientProtocolException e) {
			Log.e(TAG,"HTTP [Signals an error in the HTTP protocol!]"
					+ " [" + url + "]", e);
		} catch (IOException e) {
			Log.e(TAG,"HTTP [Signals that the target server failed to respond with a valid HTTP response!]"
					+ " [" + url + "]", e);
		} catch (Exception e) { // Indicates a serious configuration error. 
			Log.e(TAG,"HTTP [Indicates a serious configuration error!]" + " ["
					+ url + "]", e);
		}
		// Reached only after an exception, so resp is normally still null and the log shows code
		// -1 and length 0.
		int respCode = -1;
		long respLength = 0;
		if (resp != null) {
			respCode = resp.getStatusLine().getStatusCode(); 
			respLength = resp.getEntity().getContentLength();
		}
		Log.i(TAG, "HTTP[" + url + "],RESP[code=" + respCode + ",length="
				+ respLength + "]");
		return resp;
	}

	/**
	 * A new client is built on every call; the caller owns it and must shut its connection manager
	 * down, as request and requestString do in finally.
	 */
	private static HttpClient getDefaultHttpClient() {
		// 初始化HttpParams  
		HttpParams httpParams = new BasicHttpParams();
		// 设置连接超时和Socket超时 
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_READ);
		// 设置Socket Buffer大小 
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);  
		// 设置重定向
		HttpClientParams.setRedirecting(httpParams, true);  
		return new DefaultHttpClient(httpParams);
	}

	private static List<NameValuePair> getPostParams(String url, Map<String, Object> params) {
		// When params is non-null, the url's query pairs are put into it here, and their values
		// overwrite any entries already present under the same keys.
		urlParamsToMap(url, params);
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		if (params != null) {
			Iterator<Map.Entry<String, Object>> elements = params.entrySet().iterator();
			while (elements.hasNext()) {
				Map.Entry<String, Object> entry = elements.next();
				postParams.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
		}
		return postParams;
	}
	
	/**
	 * Splits the part after the first "?" on "&" and stores each piece containing "=" in params,
	 * splitting at the first "=" only, so "k=a=b" stores k with "a=b" and a bare "flag" is
	 * skipped. Values are stored as they appear, without url decoding. Returns the url cut before
	 * the "?"; a url without "?" comes back unchanged. The url must not be null.
	 */
	public static String urlParamsToMap(String url, Map<String, Object> params) {
		if (url.contains("?")) {
			String queryStr = url.substring(url.indexOf("?") + 1);
			url = url.substring(0, url.indexOf("?"));
			if (queryStr != null && queryStr.trim().length() > 0) {
				if (params == null) {
					params = new HashMap<String, Object>();
				}
				String[] queryArray = queryStr.split("&");
				for (int i = 0; i < queryArray.length; i++) {
					if (queryArray[i].contains("=")) {
						String[] entry = queryArray[i].split("=", 2);
						params.put(entry[0], entry[1]);
					}
				}
			}
		}
		return url;
	}

	public static String mapParamsToUrl(String url, Map<String, Object> params) throws UnsupportedEncodingException {
		if (params == null || params.size() <= 0) {
			return url;
		}
		StringBuffer buffer = new StringBuffer();
		Iterator<String> keys = params.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			buffer.append(key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), HTTP.UTF_8));
		}
		if (buffer.length() > 0) {
			if (url == null || url.trim().length() <= 0) {
				url = buffer.toString();
			} else {
				if (url.contains("?")) {
					url += "&" + buffer.toString();
				} else {
					url += "?" + buffer.toString();
				}
			}
		}
		return url;
	}
	
	/**
	 * Builds the query from params as mapParamsToUrl does, then appends the headers as further
	 * encoded pairs. The headers are added only when params is non-empty and the url is not blank;
	 * otherwise the method returns before reaching them.
	 */
	public static String mapParamsToUrl(String url, Map<String, Object> params, Map<String, Object> headers) throws UnsupportedEncodingException {
		if (params == null || params.size() <= 0) {
			return url;
		}
		StringBuffer buffer = new StringBuffer();
		Iterator<String> keys = params.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			buffer.append(key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), HTTP.UTF_8));
		}
		if (buffer.length() > 0) {
			if (url == null || url.trim().length() <= 0) {
				url = buffer.toString();
				return url;
			} else {
				if (url.contains("?")) {
					url += "&" + buffer.toString();
				} else {
					url += "?" + buffer.toString();
				}
			}
		}
		// params are already in the url; only the headers are appended next
		buffer.setLength(0);
		keys = headers.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			buffer.append(key + "=" + URLEncoder.encode(String.valueOf(headers.get(key)), HTTP.UTF_8));
		}
		if (buffer.length() > 0) {
			if (url == null || url.trim().length() <= 0) {
				url = buffer.toString();
			} else {
				if (url.contains("?")) {
					url += "&" + buffer.toString();
				} else {
					url += "?" + buffer.toString();
				}
			}
		}
		return url;
	}
	
	/**
	 * 更新URL地址中指定的参数值
	 * @param url 被更新的URL地址
	 * @param paramName 参数名称
	 * @param paramValue 参数值
	 * @return 返回更新后的URL地址
	 */
	public static String updateUrlParam(String url, String paramName, Object paramValue) throws UnsupportedEncodingException {
		String value = null;
		if (url == null || url.trim().length() <= 0) {
			return null;
		}
		if (paramName == null || paramName.trim().length() <= 0) {
			return url;
		}
		if (paramValue == null) {
			value = "";
		} else {
			// Only the value is url-encoded; paramName is inserted as given.
			value = URLEncoder.encode(String.valueOf(paramValue), HTTP.UTF_8);
		}
		
		// The span replaced runs from "name=" right after the "?" or an "&" of the query up to the
		// next "&" or the end. For "p?a=1&b=2" with name a and value 3 the result is "p?a=3&b=2";
		// with name b it is "p?a=1&b=3". A null value gives "name=".
		if (url.contains("?")) {
			StringBuffer buffer = new StringBuffer(url);
			// Prefixing "&" lets the first parameter match "&name=" like the rest. That extra
			// character offsets the match by one, so adding the query's start offset lands on the
			// name's first letter: for "p?a=1&b=2" and name b, "&a=1&b=2" gives 4, plus 2 is 6,
			// where "b" starts in the url.
			int index = ("&" + url.substring(url.indexOf("?") + 1)).indexOf("&" + paramName + "=");
			if (index >= 0) {
				index += url.indexOf("?") + 1;
				String url1 = url.substring(0, index);
				String url2 = url.substring(index);
				// url2 keeps everything from the next "&" onward, dropping the old value.
				if (url2.contains("&")) {
					url2 = url2.substring(url2.indexOf("&"));
				} else {
					url2 = "";
				}
				// rebuild the url from its parts around the replaced parameter
				buffer.setLength(0);
				buffer.append(url1).append(paramName + "=").append(value).append(url2);
			} else {
				// The name is not in the query, so the pair is added at the end after "&".
				buffer.append("&" + paramName + "=" + value);
			}
			url = buffer.toString();
		} else {
			// No query yet, so the pair starts one after "?".
			url += "?" + paramName + "=" + value;
		}
		
		return url;
	}
	
	/**
	 * Returns the first address that is not loopback, walking interfaces and their addresses in
	 * the order the platform lists them; with no address-family filter, an IPv6 address can come
	 * first. Null when none is found or the interfaces cannot be read.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(TAG, ex.toString());
		}
		return null;
	}
	
	/**
	 * 网络发送XML
	 * 也可以用POST方式调用网络数据
	 * @param url 请求地址
	 * @param headers 请求头参数
	 * @param xmlBytes 提交XML字节数组
	 * @return 返回结果字节数组
	 */
	public static byte[] sendXML(String url, Map<String, Object> headers, byte[] xmlBytes) {
		return sendXML(url, headers, xmlBytes, "POST");
	}
	
	/**
	 * 网络发送XML
	 * @param url 请求地址
	 * @param headers 请求头参数
	 * @param xmlBytes 提交XML字节数组
	 * @param method 提交方式(POST,PUT)
	 * @return 返回结果字节数组
	 */
	public static byte[] sendXML(String url, Map<String, Object> headers, byte[] xmlBytes, String method) {
		byte[] rtnValue = null;
		// A null or empty body returns null before any connection is opened.
		if (xmlBytes == null || xmlBytes.length == 0) {
			return rtnValue;
		}
		try {
			// A null or malformed url lands in the MalformedURLException catch, and null is
			// returned.
			URL postUrl = new URL(url);  
			// 打开连接  
			HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_READ);
			// 设置是否向httpUrlConnection输出
			conn.setDoOutput(true);
			// 设置请求头参数类型
			conn.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
			// Content-Length comes from the array size; the caller's headers are applied
			// afterwards and so can replace it or the Content-Type.
			conn.setRequestProperty("Content-Length", String.valueOf(xmlBytes.length));
			// 添加HTTP请求报头 
			if (headers != null && headers.size() > 0) {
				Set<Map.Entry<String, Object>> entrys = headers.entrySet();
				for (Map.Entry<String, Object> entry : entrys) {
					conn.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			// The body must be written and the stream closed before getResponseCode, which
			// completes the request and waits for the reply.
			OutputStream outStream = conn.getOutputStream();
			outStream.write(xmlBytes);
			outStream.flush();
			outStream.close();
			int respCode = conn.getResponseCode();
			String respMessage = conn.getResponseMessage();
			// 读取结果
			InputStream in = conn.getInputStream();
			// available() only sets the initial capacity; the buffer grows as 1024-byte chunks are
			// appended until read returns -1.
			ByteArrayBuffer bab = new ByteArrayBuffer(in.available());
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				bab.append(buffer, 0, length);
			}
			rtnValue = bab.toByteArray();
			Log.i(TAG,TAG + " sendXML [code=" + respCode + ",msg="
					+ respMessage + "]"
					+ "[length=" + bab.length() + "]"
					+ "[url=" + url + "]");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rtnValue;
	}

	/**
	 * Connects with its own 30-second read timeout and no connect timeout, then logs the resolved
	 * host address and a message chosen by the status code; the outcome reaches only the log.
	 */
	public static boolean testUrl(String strUrl) {
		try {
			URL url = new URL(strUrl);
			HttpURLConnection uc;
			uc = (HttpURLConnection) url.openConnection();
			uc.setRequestProperty("User-agent", "IE/6.0");
			uc.setReadTimeout(30000);
			uc.connect();
			Log.i(TAG, "测试网址/IP位置:" + Inet4Address.getByName(url.getHost()));
			int status = uc.getResponseCode();
			switch (status) {
			case HttpStatus.SC_OK:
				Log.i(TAG, "(504)OK!");
				break;
			case HttpStatus.SC_FORBIDDEN:
				Log.i(TAG, "(504)连接网址禁止访问!");
				break;
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				Log.i(TAG, "(504)远程服务发生内部错误!");
				break;
			case HttpStatus.SC_NOT_FOUND:
				Log.i(TAG, "(504)连接网址不存在!");
				break;
			case HttpStatus.SC_GATEWAY_TIMEOUT:
				Log.i(TAG, "(504)连接网址超时!");
				break;
			default:
				Log.i(TAG, "响应代码:" + status);
			}
		} catch (MalformedURLException e) {
			Log.i(TAG, "网址格式错误!!!");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(TAG, "连接有问题!!!!!!");
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Creates a GET connection without connecting it, going through the fixed HTTP proxy when
	 * useProxy is true; the caller connects and reads. The connect timeout and User-Agent are set
	 * here, caching is off, and no read timeout is set.
	 */
	public static HttpURLConnection getConnection(String url, boolean useProxy) throws MalformedURLException, IOException {
		URL httpUrl = new URL(url);
		HttpURLConnection connection = null;
		if (useProxy) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(PROXY_SERVER, PROXY_PORT));
			connection = (HttpURLConnection) httpUrl.openConnection(proxy);
		} else {
			connection = (HttpURLConnection) httpUrl.openConnection();
		}
		if (connection != null) {
			connection.setConnectTimeout(TIMEOUT_CONNECTION);
			connection.addRequestProperty("User-Agent", HEADER_USER_AGENT);
		}
		connection.setDoInput(true);
		connection.setRequestMethod("GET");
		connection.setUseCaches(false);
		if (connection.usingProxy()) {
			Log.d(TAG, "Use Proxy");
		} else {
			Log.d(TAG, "Don't use Proxy");
		}
		return connection;
	}
	
	/**
	 * 网络请求,返回结果字符串
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param headers 请求头参数
	 * @param method 请求方式
	 * @return 返回结果字符串
	 */
	public static String requestString(String url, Map<String, Object> params, Map<String, Object> headers, String method) {
		// Returns "" rather than null for a blank or malformed url, a missing response, a non-200
		// status or a read error.
		String rtnString = "";
		if (url != null && url.trim().length() > 0) {
			Log.d(TAG,"   url="+url);
			try {
				new URL(url);
			} catch (MalformedURLException e) {
				return rtnString;
			}
			HttpClient httpClient = getDefaultHttpClient();
			try {
				HttpResponse resp = getHttpResponse(url, params, headers, method, httpClient);
				if (resp != null && resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					try {
						// The body is decoded as UTF-8 when the entity does not name its own
						// charset.
						rtnString = EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
						if (rtnString == null) {
							rtnString = "";
						}
					} catch (IOException e) {
						Log.d(TAG, e.getMessage());
						return rtnString = "";
					}
				}
			} finally {
				// The client is shut down on every exit from the try, including the early return
				// in the IOException catch.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return rtnString;
	}
	
}
