/*
 * Implements HttpApi on one injected DefaultHttpClient, so every request shares the same client
 * and connection pool. Requests are built with UTF-8 form encoding, run through execute, checked
 * for a 2xx status and read as text; the list and object variants pass that text to a JSONBuilder.
 * Every path that does not read the body consumes it, which releases the pooled connection.
 */
package com.pelnovia.media.api.http;

import com.pelnovia.media.api.builder.JSONBuilder;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 所有请求共用一个HttpClient，其Cookie保存登录会话
 */
public class HttpApiWithSession extends AbstractHttpApi implements HttpApi {

	private final DefaultHttpClient mHttpClient;
	private final String mClientVersion;

	public HttpApiWithSession(DefaultHttpClient httpClient, String clientVersion) {
		mHttpClient = httpClient;
		mClientVersion = clientVersion;
	}

	@Override
	public HttpGet createHttpGet(String url, NameValuePair... nameValuePairs) {
		List<NameValuePair> params = toList(nameValuePairs);
		return new HttpGet(params.isEmpty() ? url : url + "?" + URLEncodedUtils.format(params, "UTF-8"));
	}

	@Override
	public HttpPost createHttpPost(String url, NameValuePair... nameValuePairs) {
		HttpPost httpPost = new HttpPost(url);
		try {
			// The entity is set even when no pairs remain, so the POST always carries a form body,
			// which is empty in that case.
			httpPost.setEntity(new UrlEncodedFormEntity(toList(nameValuePairs), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new RuntimeException(e);
		}
		return httpPost;
	}

	@Override
	public <T> void doHttpRequestList(HttpRequestBase httpRequest, JSONBuilder<T> builder, Collection<T> results)
			throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException {
		builder.buildList(doHttpRequestString(httpRequest), results);
	}

	@Override
	public <T> T doHttpRequestObject(HttpRequestBase httpRequest, JSONBuilder<T> builder)
			throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException {
		return builder.build(doHttpRequestString(httpRequest));
	}

	@Override
	public String doHttpRequestString(HttpRequestBase httpRequest)
			throws YuekuappCredentialsException, YuekuappIOException, YuekuappOtherException {
		HttpResponse response = execute(httpRequest);
		int statusCode = response.getStatusLine().getStatusCode();
		// Any code outside 200..299 counts as an error, including redirects the client did not
		// follow. The body is consumed first so the connection returns to the pool. For example,
		// 401 or 403 throws YuekuappCredentialsException, and 404 or 500 throws
		// YuekuappOtherException; both carry the status line as the message.
		if (statusCode < 200 || statusCode >= 300) {
			consume(response);
			if (statusCode == 401 || statusCode == 403) {
				throw new YuekuappCredentialsException(response.getStatusLine().toString());
			}
			throw new YuekuappOtherException(response.getStatusLine().toString());
		}
		try {
			// Reads the whole body into memory. UTF-8 applies only when the response declares no
			// charset.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			throw new YuekuappIOException(e);
		}
	}

	/**
	 * 不跟随重定向，也不检查状态码，返回前已读完实体
	 */
	@Override
	public HttpResponse doHttpRequestResponse(HttpRequestBase httpRequest) throws YuekuappIOException {
		// Set on the request's own params, which override the client's. Only this request stops
		// following redirects, so a 3xx comes back to the caller. The request object keeps this
		// setting if it is executed again.
		HttpClientParams.setRedirecting(httpRequest.getParams(), false);
		HttpResponse response = execute(httpRequest);
		// Because the body is consumed here, callers can use only the status line and headers.
		consume(response);
		return response;
	}

	private HttpResponse execute(HttpRequestBase httpRequest) throws YuekuappIOException {
		try {
			// ClientProtocolException is also an IOException, so protocol errors become
			// YuekuappIOException too.
			return mHttpClient.execute(httpRequest);
		} catch (IOException e) {
			throw new YuekuappIOException(e);
		}
	}

	private void consume(HttpResponse response) throws YuekuappIOException {
		try {
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (IOException e) {
			throw new YuekuappIOException(e);
		}
	}

	/**
	 * 跳过值为null的参数，null数组视为无参数
	 */
	private static List<NameValuePair> toList(NameValuePair... nameValuePairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (nameValuePairs != null) {
			for (NameValuePair pair : nameValuePairs) {
				if (pair.getValue() != null) {
					params.add(pair);
				}
			}
		}
		return params;
	}
}
