package com.tencent.tauth;

import org.json.JSONObject;

/** Stand-in for the Tencent Open SDK's result callbacks. */
public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
