/*
 * Signs in through LaunchControl, obtained from ControlFactory with a MessageProxy around a
 * main-looper handler. login returns null, the result arrives later as a handler message, and the
 * model keeps the signed-in user's info. arg1 tells success (2) from an error (1), and obj carries
 * the callback name or the error text. JUnit builds a new instance for each test, so the list of
 * received messages starts empty every time.
 */
package com.pelnovia.media.launch.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnovia.media.Await;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.proxy.ControlFactory;

import stubserver.StubServer;

/** Signing in through a control: the factory's async call, the worker and the handler's message. */
@RunWith(RobolectricTestRunner.class)
public class LaunchControlTest {

	private final List<Message> received = new ArrayList<Message>();
	private LaunchControl control;
	// held as the activity holds it: the control keeps only a weak reference
	private MessageProxy proxy;

	@Before
	public void setUp() {
		StubServer.start();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a message once handleMessage returns, so a copy is kept.
				received.add(Message.obtain(msg));
			}
		};
		proxy = new MessageProxy(handler);
		// The control sends its results to the handler through the proxy held in the field above.
		control = ControlFactory.getControlInstance(LaunchControl.class, proxy);
	}

	private Message loginAs(String name, String password) throws InterruptedException {
		// login returns null because the result comes only through the handler; the first message
		// received is taken as its answer.
		assertNull(control.login(name, password));
		Await.until(() -> !received.isEmpty());
		return received.get(0);
	}

	@Test
	public void loginWithStoredUserCallsBackWithItsInfo() throws Exception {
		Message msg = loginAs("tester", "test123");
		assertEquals(2, msg.arg1);
		// On success obj is the callback name, and the model then holds the name and password that
		// were used.
		assertEquals("loginAsynCallBack", msg.obj);
		assertEquals("tester", control.getModel().getLoginResult().getInfo().getUsername());
		assertEquals("test123", control.getModel().getLoginResult().getInfo().getPassword());
	}

	@Test
	public void wrongPasswordToastsIt() throws Exception {
		Message msg = loginAs("tester", "wrong");
		assertEquals(1, msg.arg1);
		// On failure arg1 is 1, and obj is the text shown to the user.
		assertEquals("密码错误", msg.obj);
	}

	@Test
	public void unknownUserToastsIt() throws Exception {
		assertEquals("用户不存在", loginAs("nobody", "x").obj);
	}
}
