/*
 * Defines the request cycle: callers build a GET or POST from a URL and name-value pairs, then
 * execute it with one of the doHttpRequest methods. Those methods differ only in what they return:
 * items added to a collection, one built object, the body text, or the raw response. Status and
 * I/O failures are reported through the declared checked exceptions.
 */
package com.pelnovia.media.api.http;

import com.pelnovia.media.api.builder.JSONBuilder;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;

import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Http请求的创建和执行
 */
public interface HttpApi {

	public HttpGet createHttpGet(String url, NameValuePair... nameValuePairs);

	public HttpPost createHttpPost(String url, NameValuePair... nameValuePairs);

	/**
	 * Adds the parsed items to the caller's collection rather than returning a new one.
	 */
	public <T> void doHttpRequestList(HttpRequestBase httpRequest, JSONBuilder<T> builder, Collection<T> results)
			throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException;

	public <T> T doHttpRequestObject(HttpRequestBase httpRequest, JSONBuilder<T> builder)
			throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException;

	public String doHttpRequestString(HttpRequestBase httpRequest)
			throws YuekuappCredentialsException, YuekuappIOException, YuekuappOtherException;

	public HttpResponse doHttpRequestResponse(HttpRequestBase httpRequest) throws YuekuappIOException;
}
