/*
 * Pairs one page of rows with a total count that is stored separately, so the list size and
 * totalrecord are independent and unchecked.
 */
package com.pelnovia.media.api.db;

import java.util.List;

/**
 * 分页查询结果：当前页的数据和记录数
 */
public class QueryResult<T> {

	private List<T> resultlist;
	private long totalrecord;

	public List<T> getResultlist() {
		return resultlist;
	}

	public void setResultlist(List<T> resultlist) {
		this.resultlist = resultlist;
	}

	public long getTotalrecord() {
		return totalrecord;
	}

	public void setTotalrecord(long totalrecord) {
		this.totalrecord = totalrecord;
	}
}
