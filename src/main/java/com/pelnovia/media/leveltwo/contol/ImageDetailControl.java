/*
 * Adds nothing to BaseControl; it only passes the MessageProxy to the superclass constructor.
 */
package com.pelnovia.media.leveltwo.contol;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.common.MessageProxy;

public class ImageDetailControl extends BaseControl {

	public ImageDetailControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

}
