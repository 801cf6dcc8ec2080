/*
 * Sends a tip through the inherited api and turns the reply into a Message. On success it returns
 * a data message that names submitTipCallBack and carries the granted points; otherwise it returns
 * a toast with a failure text.
 */
package com.pelnovia.media.module.tip.control;

import android.os.Bundle;
import android.os.Message;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.common.MessageProxy;

public class TipControl extends BaseControl {
	public TipControl(MessageProxy methodCall) {
		super(methodCall);
	}

	@AsynMethod
	public Message submitTip(String title, String content) {
		try {
			String submitResult = api.tipSubmit(28, title, content);
			// The limit of 2 splits only at the first comma, so "success,5" gives point "5". A
			// reply without a comma yields one part and counts as failure.
			String[] parts = submitResult.split(",", 2);
			if (parts.length == 2 && "success".equals(parts[0])) {
				Bundle bundle = new Bundle();
				bundle.putString("point", parts[1]);
				return getDataMessage("submitTipCallBack", bundle);
			} else {
				return getToastMessage("提交失败");
			}

		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}
		// Reached only after one of the four caught exceptions.
		return getToastMessage("提交失败，请稍后再试");
	}
}
