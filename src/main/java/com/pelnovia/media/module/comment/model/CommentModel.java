/*
 * It keeps the context of a comment list: category, item id and url, the latest page of comments,
 * and the page counter that initPage and getNextPage move.
 */
package com.pelnovia.media.module.comment.model;

import com.pelnovia.media.api.bean.CommentListEntity;

import java.util.List;

/**
 * 评论列表本地数据
 *
 */
public class CommentModel {

	private int catid;
	private int id;
	private String url;
	/**最近一页评论**/
	private List<CommentListEntity> commentList;
	/**当前页码**/
	private int page;

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<CommentListEntity> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentListEntity> commentList) {
		this.commentList = commentList;
	}

	public int initPage(){
		page = 1;
		return page;
	}

	/**
	 * The counter is incremented before it is returned: after initPage the first call gives 2 and
	 * the next gives 3, while without initPage the first call gives 1.
	 */
	public int getNextPage(){
		page++;
		return page;
	}
}
