/*
 * Fetches push messages into a PushModel one page at a time and sends read-state updates through
 * the api object. The two list loads each return a Message naming the PushListActivity callback to
 * run. getPushListAsyn starts again from the model's first page, while getMorePushListAsyn asks
 * the model for its next page.
 */
package com.pelnovia.media.module.push.control;

import android.os.Message;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.PushMsg;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.module.push.model.PushModel;

import java.sql.SQLException;
import java.util.List;

public class PushControl extends BaseControl {
	private PushModel pushModel;
	
	public PushControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
		pushModel = new PushModel();
	}
	
	public List<PushMsg> getPushList() {
		return pushModel.getPushMsgs();
	}
	
	/**
	 * 获取推送消息列表
	 */
	@AsynMethod
	public Message getPushListAsyn(){
		List<PushMsg> entities = null;
		try {
			// First page, 10 per page. An empty result or a failed read shows a toast and an empty
			// list; the callback also ends a pull-down.
			entities = api.getPushMsg(pushModel.initPage(), 10).getResultlist();
			if (entities == null || entities.size() < 1) {
				sendToastMessage("推送数据为空");
			}
			pushModel.setPushMsgs(entities);
		} catch (SQLException e) {
			sendToastMessage("数据获取失败");
			pushModel.getPushMsgs().clear();
		}
		// The callback name is returned on every path, the failure one included, so the activity
		// always rebuilds its list.
		return getMessage("getPushListCallBack");
	}
	
	/**
	 * 分页获取推送新闻列表
	 */
	@AsynMethod
	public Message getMorePushListAsyn(){
		List<PushMsg> entities = null;
		try {
			entities = api.getPushMsg(pushModel.getNextPage(), 10).getResultlist();
			if (entities == null || entities.size() < 1) {
				// An empty or failed next page leaves the stored list unchanged and sends the
				// error callback.
				return getMessage("getMorePushListCallBackErro");
			}
			pushModel.setPushMsgs(entities);
		} catch (SQLException e) {
			return getMessage("getMorePushListCallBackErro");
		}
		return getMessage("getMorePushListCallBack");
	}
	
	/**
	 * 更新推送消息已读状态
	 */
	@AsynMethod
	public void updateReadState(PushMsg pushMsg){
		try {
			// No Message is returned, so a failed update only prints the stack trace and the view
			// is never told.
			api.updateReadState(pushMsg);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
