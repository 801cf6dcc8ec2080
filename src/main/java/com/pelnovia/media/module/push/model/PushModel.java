/*
 * The message list starts empty and setPushMsgs replaces it; initPage gives 1, and each
 * getNextPage call returns the page after the last one, so 2 comes after initPage.
 */
package com.pelnovia.media.module.push.model;

import com.pelnovia.media.api.bean.PushMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息本地数据: the last page read and its page number (pages start at 1)
 */
public class PushModel {
	private List<PushMsg> pushMsgs = new ArrayList<PushMsg>();
	private int page;

	public List<PushMsg> getPushMsgs() {
		return pushMsgs;
	}

	public void setPushMsgs(List<PushMsg> pushMsgs) {
		this.pushMsgs = pushMsgs;
	}

	public int initPage() {
		page = 1;
		return page;
	}

	public int getNextPage() {
		page++;
		return page;
	}
}
