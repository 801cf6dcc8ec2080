/*
 * Holds the current page of search results and a page counter. initPage sets the counter to 1,
 * getNextPage adds one first and returns the new value, and backPage subtracts one, so 1 → 2 →
 * back to 1.
 */
package com.pelnovia.media.module.search.model;

import com.pelnovia.media.api.bean.SearchEntity;

import java.util.List;

/**
 * 搜索本地数据
 *
 */
public class SearchModel {

	/**搜索数据**/
	private List<SearchEntity> searchList;
	/**搜索当前页码**/
	private int page;


	public List<SearchEntity> getSearchList() {
		return searchList;
	}

	public void setSearchList(List<SearchEntity> searchList) {
		this.searchList = searchList;
	}
	
	public int initPage(){
		page = 1;
		return page;
	}

	public int getNextPage(){
		page++;
		return page;
	}
	
	public void backPage(){
		page--;
	}
}
