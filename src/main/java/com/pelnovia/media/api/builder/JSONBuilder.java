package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.exception.YuekuappJSONException;

import java.util.Collection;

import org.json.JSONObject;

/**
 * Builds one object from a JSON string or a parsed JSONObject, or fills a caller-supplied
 * collection. Failures surface as YuekuappJSONException.
 */
public interface JSONBuilder<T> {

	/**
	 * 建造单一对象
	 * 
	 * @param json
	 * @return
	 * @throws YuekuappJSONException
	 */
	public T build(String json) throws YuekuappJSONException;

	/**
	 * 通过jsonObject 生成对象
	 * 
	 * @param jsonObject
	 * @return
	 * @throws YuekuappJSONException
	 */
	T build(JSONObject jsonObject) throws YuekuappJSONException;

	/**
	 * 生成对象List
	 * 
	 * @param json
	 * @param list
	 * @throws YuekuappJSONException
	 */
	public void buildList(String json, Collection<T> list)
			throws YuekuappJSONException;
}
