/*
 * Asks the inherited sendMessage helper to run the cache-size and font-size calculations by name,
 * each paired with its own long value.
 */
package com.pelnovia.media.module.setting.control;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.common.MessageProxy;

public class SettingControl extends BaseControl {
	public SettingControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}
	
	public void updateCacheSize(){
		sendMessage("calculateCacheSize", 1000L);
	}
	
	public void updateFontSize(){
		sendMessage("calculateFontSize", 50L);
	}
}
