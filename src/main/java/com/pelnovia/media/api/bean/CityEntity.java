/*
 * Plain holder for one city entry: a display name, its pinyin, a header pinyin and a showHeader
 * flag, with no checks or derived values. showHeader stays false until it is set.
 */
package com.pelnovia.media.api.bean;

/**
 * 城市，url为天气接口的城市代码
 */
public class CityEntity {

	private String url;
	private String cityName;
	private String pinyin;
	private String headerpinyin;
	private boolean showHeader;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getHeaderpinyin() {
		return headerpinyin;
	}

	public void setHeaderpinyin(String headerpinyin) {
		this.headerpinyin = headerpinyin;
	}

	public boolean isShowHeader() {
		return showHeader;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}
}
