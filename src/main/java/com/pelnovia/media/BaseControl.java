/*
 * Runs a screen's background work and reports the results back to the screen. runAsyn queues each
 * task on one daemon thread per control, so tasks run one at a time in the order they were
 * submitted. When a task returns a Message, that Message is sent through the MessageProxy. An arg1
 * of 2 marks obj as the name of a method to call back, and an arg1 of 1 marks obj as toast text.
 * getMessage() reads the name of the task that is running now, so it means something only when
 * called from inside a task.
 */
package com.pelnovia.media;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.common.MessageProxy;

/**
 * Control的基类：@AsynMethod方法由ControlFactory生成的子类放到本Control的后台线程中依次执行，
 * 返回的Message经MessageProxy交给Activity。
 */
public class BaseControl {

	private static final String TAG = BaseControl.class.getSimpleName();

	protected YueKuAppApi api;

	// 只弱引用proxy：Activity销毁后，后台发来的消息随之作废
	private WeakReference<MessageProxy> messageProxy;

	private ExecutorService worker;

	/**
	 * Written by the worker thread just before each task runs; with only one worker thread, one
	 * task cannot overwrite it while another is running.
	 */
	private String asynMethodName;

	public BaseControl(MessageProxy mMethodCallBack) {
		messageProxy = new WeakReference<MessageProxy>(mMethodCallBack);
		api = BaifenshuaiApplication.getInstance().getAPI();
	}

	/**
	 * 在本Control的后台线程中执行一个@AsynMethod方法
	 */
	public synchronized void runAsyn(final String methodName, final Callable<?> method) {
		// The executor is rebuilt after onDestroy has shut it down, so a task queued after
		// destruction still runs, on a new thread.
		if (worker == null || worker.isShutdown()) {
			worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, getClass().getSimpleName());
					t.setDaemon(true);
					return t;
				}
			});
		}
		worker.execute(new Runnable() {
			public void run() {
				asynMethodName = methodName;
				try {
					// A result that is not a Message, null included, is dropped. Any throwable is
					// logged under the method name, and nothing is sent.
					Object result = method.call();
					if (result instanceof Message) {
						send((Message) result, 0);
					}
				} catch (Throwable e) {
					Log.e(TAG, methodName, e);
				}
			}
		});
	}

	private void send(Message msg, long delayMillis) {
		MessageProxy proxy = messageProxy.get();
		if (proxy != null) {
			proxy.sendMessageDelayed(msg, delayMillis);
		}
	}

	/**
	 * 按名称回调Activity的方法
	 */
	public Message getMessage(String methodName) {
		Message msg = Message.obtain();
		msg.arg1 = 2;
		msg.obj = methodName;
		return msg;
	}

	/**
	 * 回调正在执行的异步方法对应的 "方法名CallBack"
	 */
	public Message getMessage() {
		// For example, inside a task queued as "getContent" this message targets
		// "getContentCallBack".
		return getMessage(asynMethodName + "CallBack");
	}

	public Message getDataMessage(String methodName, Bundle data) {
		Message msg = getMessage(methodName);
		msg.setData(data);
		return msg;
	}

	public Message getToastMessage(String text) {
		Message msg = Message.obtain();
		msg.arg1 = 1;
		msg.obj = text;
		return msg;
	}

	public void sendMessage(String methodName) {
		send(getMessage(methodName), 0);
	}

	public void sendMessage(String methodName, Bundle data) {
		send(getDataMessage(methodName, data), 0);
	}

	public void sendMessage(String methodName, long delayMillis) {
		send(getMessage(methodName), delayMillis);
	}

	public void sendToastMessage(String text) {
		send(getToastMessage(text), 0);
	}

	public void onStop() {
	}

	public synchronized void onDestroy() {
		if (worker != null) {
			// shutdown lets tasks that are already queued finish, and it does not interrupt the
			// task that is running.
			worker.shutdown();
		}
	}
}
