/*
 * It pairs a clip index with its location string; the index is 0 and the location null until they
 * are set.
 */
package com.pelnovia.media.leveltwo.model;

public class DownloadModel {
	private int index;
	private String location;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
