/*
 * It holds the city list by reference: setList replaces the list and getList returns it as stored.
 */
package com.pelnovia.media.module.weather.model;

import com.pelnovia.media.api.bean.CityEntity;

import java.util.List;

/**
 * 城市列表
 */
public class WeatherModel {

	/** null until the city list is loaded */
	private List<CityEntity> list;

	public List<CityEntity> getList() {
		return list;
	}

	public void setList(List<CityEntity> list) {
		this.list = list;
	}
}
