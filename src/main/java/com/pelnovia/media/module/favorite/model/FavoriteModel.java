/*
 * The list starts empty rather than null, and setFavorites replaces it by reference.
 */
package com.pelnovia.media.module.favorite.model;

import com.pelnovia.media.api.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏本地数据: the last page read and its page number (pages start at 1)
 */
public class FavoriteModel {
	private List<Favorite> favorites = new ArrayList<Favorite>();
	private int page;

	public List<Favorite> getFavorites() {
		return favorites;
	}

	public void setFavorites(List<Favorite> favorites) {
		this.favorites = favorites;
	}

	public int initPage() {
		page = 1;
		return page;
	}

	/**
	 * The counter is incremented before it is returned, so the first page asked for after initPage
	 * is 2.
	 */
	public int getNextPage() {
		page++;
		return page;
	}
}
