/*
 * Runs the comment screen's network calls through the inherited api and reports each outcome as a
 * Message named after a callback, or as a toast. initData must run first, since it loads the
 * category id, news id and url into the CommentModel that every request reads. getCommentList
 * starts from the page that initPage gives and getMoreCommentList from getNextPage. Each fetches
 * 10 items and stores them in the model, where getComments reads them. supportComment and
 * postComment each send one comment action and answer with a toast or a named callback.
 */
package com.pelnovia.media.module.comment.control;

import android.os.Bundle;
import android.os.Message;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.CommentListEntity;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.module.comment.CommentResult;
import com.pelnovia.media.module.comment.model.CommentModel;

import java.util.List;

public class CommentControl extends BaseControl {
	private CommentModel commentModel;

	public CommentControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
		commentModel = new CommentModel();
	}

	/**
	 * Reads key_cat_id, key_news_id and key_news_url. Under Bundle's defaults, a missing int key
	 * reads as 0.
	 */
	public void initData(Bundle bundle) {
		this.commentModel.setCatid(bundle.getInt("key_cat_id"));
		this.commentModel.setId(bundle.getInt("key_news_id"));
		this.commentModel.setUrl(bundle.getString("key_news_url"));
	}

	public List<CommentListEntity> getComments() {
		return commentModel.getCommentList();
	}

	public String getUrl() {
		return this.commentModel.getUrl();
	}

	@AsynMethod
	public Message getMoreCommentList() {
		try {
			List<CommentListEntity> commentList = api.getCommentList(commentModel.getCatid(), commentModel.getId(),
					this.commentModel.getNextPage(), 10);
			// A null or empty page counts as an error, so setCommentList is not called and the
			// model keeps what it held.
			if (commentList == null || commentList.size() <= 0)
				return getMessage("getMoreCommentListErrorCallBack");
			commentModel.setCommentList(commentList);

		} catch (Exception e) {
			return getMessage("getMoreCommentListErrorCallBack");
		}
		return getMessage();
	}

	@AsynMethod
	public Message supportComment(String id, int position) {
		try {
			int result = api.supportComment(commentModel.getCatid(), commentModel.getId(), id);
			Bundle bundle;
			// Only result 1 sends supportCallBack with the row position. Both 0 and every other
			// code give the same "already supported" toast.
			switch (result) {
			case 0:
				return getToastMessage("你已经支持过了");
			case 1:
				bundle = new Bundle();
				bundle.putInt(CommentConfig.POSITION, position);
				return getDataMessage("supportCallBack", bundle);
			default:
				return getToastMessage("你已经支持过了");
			}
		} catch (Exception e) {
			return getToastMessage("网络异常");
		}
	}

	@AsynMethod
	public Message getCommentList() {
		try {
			// Unlike getMoreCommentList, an empty first page is stored and returns the default
			// message. A null list is stored first; size() then throws, which leads to
			// getCommentListErrorCallBack.
			List<CommentListEntity> commentList = api.getCommentList(commentModel.getCatid(), commentModel.getId(),
					this.commentModel.initPage(), 10);
			commentModel.setCommentList(commentList);
			if (commentList.size() <= 0)
				return getMessage();
		} catch (Exception e) {
			return getMessage("getCommentListErrorCallBack");
		}
		return getMessage();
	}

	@AsynMethod
	public void postComment(String content, String id) {
		try {
			// rid stays 0 when id is null, empty or not an integer. For example,
			// Integer.valueOf("abc") throws, and the inner catch keeps 0.
			int rid = 0;
			if (id != null && !"".equals(id))
				try {
					rid = Integer.valueOf(id);
				} catch (Exception e) {
				}
			int resultCode = api.submitComment(commentModel.getCatid(), commentModel.getId(), rid, content, 0);
			Bundle bundle = new Bundle();
			// CODE_ERROR, CONTENT_NULL, LOGIN_OUT and PARAMS_ERROR all toast the failure. Every
			// other code, including SUCCESS, is sent under BUNDLE_SUBMIT_RESULT.
			switch (resultCode) {
			case CommentResult.CODE_ERROR:
			case CommentResult.CONTENT_NULL:
			case CommentResult.LOGIN_OUT:
			case CommentResult.PARAMS_ERROR:
				sendToastMessage("发送失败");
				break;
			default:
				bundle.putInt(CommentResult.CommentBundleParames.BUNDLE_SUBMIT_RESULT, resultCode);
				sendMessage("postCallBack", bundle);
				break;
			}
		} catch (Exception e) {
			sendToastMessage("发送失败");
		}
	}

}
