/*
 * Holds one weather reading as plain strings plus a decoded Bitmap, set and read through accessors
 * with no parsing or checks. Every field stays null until its setter is called.
 */
package com.pelnovia.media.api.bean;

import android.graphics.Bitmap;

public class WeatherInfo {

	private String city;
	private String climate;
	private String temperature;
	private String week;
	private String wind;
	private String imageUrl;
	/**
	 * Not derived from imageUrl; whoever decodes the image must store the result here with
	 * setBitmap.
	 */
	private Bitmap bitmap;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getClimate() {
		return climate;
	}

	public void setClimate(String climate) {
		this.climate = climate;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
