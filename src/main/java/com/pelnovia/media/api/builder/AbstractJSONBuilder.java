/*
 * Serves as the base for the JSON builders. Subclasses implement only builder(JSONObject). The
 * final build and buildList methods parse text with org.json, delegate to builder, and wrap any
 * JSONException in YuekuappJSONException, so callers handle one checked exception.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.exception.YuekuappJSONException;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 基于JSON数据构建对象的基类。<br>
 * 子类只需实现{@link #builder(JSONObject)}，提供具体的解析细节。
 * </p>
 */
public abstract class AbstractJSONBuilder<T> implements JSONBuilder<T> {
	private static final String TAG = AbstractJSONBuilder.class.getSimpleName();

	/**
	 * 如果JSON数据格式错误，build方法会抛出异常
	 * 而不是返回null
	 * 
	 * @param jsonString
	 * @return
	 * @throws YuekuappJSONException
	 *             当解析JSON数据出错时抛出该异常
	 */
	@Override
	public final T build(String jsonString) throws YuekuappJSONException {
		// Text that is not a JSON object, including the text of a JSON array, fails here and
		// surfaces as YuekuappJSONException.
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			return build(jsonObject);
		} catch (JSONException e) {
			throw new YuekuappJSONException(e);
		}
	}

	@Override
	public final T build(JSONObject json) throws YuekuappJSONException {
		try {
			return builder(json);
		} catch (JSONException e) {
			throw new YuekuappJSONException(e);
		}
	}

	@Override
	public final void buildList(String jsonString, final Collection<T> results)
			throws YuekuappJSONException {
		// 解析字符串
		try {
			// The text must be a top-level array whose elements are all objects. Each item is
			// added to results as soon as it is built, so when a later element fails, the items
			// already added stay in the collection.
			JSONArray jsonArray = new JSONArray(jsonString);
			int count = jsonArray.length();
			for (int index = 0; index < count; index++) {
				results.add(build(jsonArray.getJSONObject(index)));
			}
		} catch (JSONException e) {
			throw new YuekuappJSONException(e);
		}
	}

	/**
	 * Implementations may let getString or getInt throw JSONException on a missing key; the build
	 * methods convert it.
	 */
	protected abstract T builder(JSONObject jsonObject) throws JSONException;

}
