/*
 * Forwards messages to a wrapped Handler, so they are delivered on that Handler's thread. A
 * Message must not be sent again while it is still queued.
 */
package com.pelnovia.media.common;

import android.os.Handler;
import android.os.Message;

/**
 * 把Control发出的Message转交给Activity的Handler，立即或延时发送。
 */
public class MessageProxy {

	private Handler handler;

	public MessageProxy(Handler handler) {
		this.handler = handler;
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	public void sendMessageDelayed(Message msg, long delayMillis) {
		handler.sendMessageDelayed(msg, delayMillis);
	}
}
