/*
 * Base for screens paired with a controller of type T. On create, it reads T from the subclass's
 * generic superclass, wraps a weakly held Handler in a MessageProxy and asks ControlFactory for
 * the controller. The controller talks back through that proxy. The handler runs on the thread
 * that built it, the main thread here, and either shows a toast or calls a public activity method
 * by name. onStop and onDestroy reach the controller before the framework callbacks, and onResume
 * and onPause also report to the analytics agent.
 */
package com.pelnovia.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.proxy.ControlFactory;
import com.pelnovia.media.util.TipTool;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

public abstract class BaseActivity<T extends BaseControl> extends FragmentActivity {

	protected SharePreferenceWrap yuekuappPreference;

	protected T mControl;

	private MessageProxy messageProxy;// 之所以要把proxy放在Activity里面，是因为这样才能做到经过Control发送的Message会在Activity销毁后在Activity销毁前就成为垃圾，从而收不到后台发过来的消息了。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so subclasses call
		// setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		yuekuappPreference = new SharePreferenceWrap();
		controlInit();
	}

	private void controlInit() {
		// The subclass must extend BaseActivity directly with a concrete argument, as in X extends
		// BaseActivity<SomeControl>. A subclass of that subclass has a plain class as its generic
		// superclass, and this cast throws ClassCastException.
		ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
		Class<T> tClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
		// Each call makes a fresh handler and proxy, so a rebuilt controller never shares the old
		// message path.
		messageProxy = new MessageProxy(new MyHandler(this));
		mControl = ControlFactory.getControlInstance(tClass, messageProxy);
	}

	@Override
	protected void onResume() {
		// Rebuilds the pair if either is missing, and does it before super.onResume so subclass
		// code running after it already sees a controller.
		if (mControl == null || messageProxy == null) {
			controlInit();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		if (mControl != null) {
			mControl.onStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mControl != null) {
			mControl.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * This T is the method's own type parameter, unrelated to the class's T. The cast is
	 * unchecked, so a wrong target type only fails at the caller's assignment.
	 */
	public <T> T findView(int id) {
		return (T) findViewById(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static and weakly referenced, so queued messages do not keep a destroyed activity alive.
	 * Messages that arrive after it has been collected are dropped.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<BaseActivity<BaseControl>> mReference;

		MyHandler(BaseActivity activity) {
			mReference = new WeakReference<BaseActivity<BaseControl>>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseActivity<BaseControl> activity = mReference.get();
			if (activity != null) {
				// A finishing activity ignores all messages, so no toast or method call reaches a
				// closing screen.
				if (activity.isFinishing())
					return;
				Object obj = msg.obj;
				int msgNum = msg.arg1;
				// 1：弹出提示，2：按名称调用Activity的方法
				switch (msgNum) {
				case 1:
					// String concatenation turns a null obj into the text "null".
					TipTool.onCreateToastDialog(activity, obj + "");
					break;
				case 2:
					invokeMethod(activity, msg);
					break;
				default:
					break;
				}
			}
		}

		/**
		 * First looks for a public method named by obj that takes one Bundle, and passes it
		 * msg.getData(). If none exists, it falls back to a public no-argument method. getMethod
		 * also finds inherited public methods. A non-String obj only produces an error toast.
		 */
		private void invokeMethod(BaseActivity<BaseControl> activity, Message msg) {
			try {
				Method method;
				try {
					if (msg.obj instanceof String) {
						try {
							method = activity.getClass().getMethod(msg.obj + "", Bundle.class);
							if (method == null) {
								return;
							}
						} catch (NoSuchMethodException e) {
							// If the no-argument method is also absent, its NoSuchMethodException
							// reaches the outer catch.
							invokeNoArgMethod(activity, msg);
							return;
						}
						method.setAccessible(true);
						method.invoke(activity, msg.getData());
					} else {
						TipTool.onCreateToastDialog(activity, "Method error:" + msg.obj);
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Errors thrown inside the target, access errors and a missing method are printed.
				e.printStackTrace();
			}
		}

		private void invokeNoArgMethod(BaseActivity<BaseControl> activity, Message msg)
				throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
				InvocationTargetException {
			Method method;
			method = activity.getClass().getMethod(msg.obj + "");
			if (method == null) {
				throw new NoSuchMethodException(msg.obj + "");
			}
			method.setAccessible(true);
			method.invoke(activity);
		}
	}

}
