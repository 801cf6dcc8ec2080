package io.vov.vitamio.provider;

/**
 * Stand-in for the player's callback holder: the player reports 256 (new episode index, Integer)
 * and 258 (current position, Long, when the controller's full-screen switch is pressed).
 */
public interface VideoCall {

	public interface VideoCallBack {
		void method(int type, Object value);
	}
}
