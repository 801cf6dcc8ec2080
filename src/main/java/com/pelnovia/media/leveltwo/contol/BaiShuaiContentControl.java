/*
 * Fetches a BaiShuai content entity from the network through the inherited api, keeps it in a
 * BaiShuaiModel, and reports the outcome by message name: getContentCallBack on success,
 * getContentCallBackError when anything is thrown. Callers read the stored entity back through
 * getBaiShuaiContentEntity after the success message; a failed fetch leaves the model as it was.
 */
package com.pelnovia.media.leveltwo.contol;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.leveltwo.model.BaiShuaiModel;

public class BaiShuaiContentControl extends BaseControl{

	private BaiShuaiModel model = new BaiShuaiModel();

	public BaiShuaiContentControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

	public BaiShuaiContentEntitiy getBaiShuaiContentEntity() {
		return model.getEntity();
	}

	@AsynMethod
	public void getContent(String catId, String contentId) {
		BaiShuaiContentEntitiy entity;
		try {
			entity = api.getBaiShuaiContentFromNet(catId, contentId);
			model.setEntity(entity);
			// The entity is stored before the message is sent, so a handler reacting to
			// getContentCallBack can already read it.
			sendMessage("getContentCallBack");
		} catch (YuekuappCredentialsException e) {
			sendMessage("getContentCallBackError");
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			sendMessage("getContentCallBackError");
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			sendMessage("getContentCallBackError");
			e.printStackTrace();
		} catch (Throwable e) {
			sendMessage("getContentCallBackError");
			e.printStackTrace();
		}
	}

}
