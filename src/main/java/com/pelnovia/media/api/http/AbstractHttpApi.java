/*
 * Builds the Apache HttpClient used by the HTTP layer: plain sockets on port 80, default SSL
 * sockets on 443, TIMEOUT for both connecting and reading, and redirects followed. The thread-safe
 * connection manager lets one client serve several threads at once, but a pooled connection is
 * released only after its response entity is consumed.
 */
package com.pelnovia.media.api.http;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class AbstractHttpApi {

	/**
	 * In milliseconds, so a stalled connect or read fails after 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 创建多线程共用的HttpClient，设置同NetUtils
	 */
	public static DefaultHttpClient createHttpClient() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}
}
