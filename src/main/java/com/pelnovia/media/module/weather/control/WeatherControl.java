/*
 * Loads, sorts and searches the city list and fetches weather data, and reports each result as a
 * message named after a callback. getCityList(String) fills the shared WeatherModel from an asset
 * file, sorts it with PinyinComparator and flags header cities. getCityList() and searchCities
 * then read whatever list that load left in the model. getWeatherInfo stores its result in the
 * static BaifenshuaiApplication.infos, not in the model.
 */
package com.pelnovia.media.module.weather.control;

import android.os.Message;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.CityEntity;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.module.weather.PinyinComparator;
import com.pelnovia.media.module.weather.WeatherUtils;
import com.pelnovia.media.module.weather.model.WeatherModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherControl extends BaseControl {
	private WeatherModel mModel = null;

	public WeatherControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
		mModel = new WeatherModel();
	}

	@AsynMethod
	public Message getCityList(String fileName) {
		try {
			// Any exception from reading, sorting or marking yields the exception callback. The
			// model may then keep an unsorted or partly marked list.
			mModel.setList(WeatherUtils.getFromAssets(fileName));
			// Sorting must come before markHeaders, because a header is flagged on the first city
			// of each letter in list order. Unsorted input would scatter the headers.
			Collections.sort(mModel.getList(), new PinyinComparator());
			markHeaders(mModel.getList());
		} catch (Exception e) {
			return getMessage("getCityListExceptionCallBack");
		}
		return getMessage("getCityListCallBack");
	}

	@AsynMethod
	public Message getWeatherInfo() {
		try {
			// Only these four API exception types are caught, and each gives the same exception
			// callback. Any other exception leaves the method uncaught.
			BaifenshuaiApplication.infos = api.getWeatherInfo();
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
			return getMessage("getWeatherInfoExceptionCallBack");
		} catch (YuekuappIOException e) {
			e.printStackTrace();
			return getMessage("getWeatherInfoExceptionCallBack");
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
			return getMessage("getWeatherInfoExceptionCallBack");
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
			return getMessage("getWeatherInfoExceptionCallBack");
		}
		return getMessage("getWeatherInfoCallBack");
	}

	public List<CityEntity> getCityList() {
		return mModel.getList();
	}

	/**
	 * Keeps, in list order, the cities whose lowercased pinyin begins with searchString. For
	 * example, "bei" matches "beijing" but not "hebei", and an empty string matches every city.
	 * Any exception, such as a null pinyin or query, returns null instead of a list.
	 */
	public List<CityEntity> searchCities(String searchString) {
		List<CityEntity> list = null;
		try {
			List<CityEntity> cities = mModel.getList();
			list = new ArrayList<CityEntity>();
			for (CityEntity entity : cities) {
				String pinyin = entity.getPinyin();
				if (pinyin.toLowerCase().indexOf(searchString) == 0) {
					list.add(entity);
				}
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Flags only the first city for each trimmed header letter and leaves later ones untouched, so
	 * A1, A2, B1 flags A1 and B1. Flags set earlier are never cleared here.
	 */
	public void markHeaders(List<CityEntity> list) {
		// 新建map集合
		Map<String, String> keys = new HashMap<String, String>();
		for (CityEntity c : list) {
			// 如果map中不存在字母c，则将字母c添加到map
			if (keys.get(c.getHeaderpinyin().trim()) == null) {
				c.setShowHeader(true);
				keys.put(c.getHeaderpinyin().trim(), c.getHeaderpinyin().trim());
			}
		}
	}
}
