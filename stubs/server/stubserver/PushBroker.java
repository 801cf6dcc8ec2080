/*
 * Stand-in for the app's MQTT push server (port 1883 on the host of YueKuAppApi.DOMAIN, which stubs/hosts points at
 * 127.0.0.1), used by PushService: an in-memory moquette broker on 127.0.0.1:1883 that lets anyone in, started once
 * per JVM (the guard is a System property, as Robolectric may load this class more than once). publish() sends one
 * push to a device's topic once a client has subscribed to it; subscriptions are noted in System properties
 * ("pushbroker.sub.<topic>" = client id) so that every class loader sees them.
 */
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import java.util.Collections;
import java.util.Properties;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class PushBroker extends AbstractInterceptHandler {
	private static final String SUB = "pushbroker.sub.";

	public static void start() {
		if (System.getProperties().putIfAbsent("pushbroker.started", "true") != null) {
			return;
		}
		Properties p = new Properties();
		p.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
		p.setProperty(BrokerConstants.PORT_PROPERTY_NAME, "1883");
		p.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
		p.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
		p.setProperty(BrokerConstants.ENABLE_TELEMETRY_NAME, "false");
		try {
			new Server().startServer(new MemoryConfig(p), Collections.singletonList(new PushBroker()));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits (10 s at most) for a subscriber to the device's topic, then publishes the JSON to it. */
	public static void publish(String deviceId, String json) {
		try {
			for (int i = 0; i < 500 && !subscribed(deviceId); i++) {
				Thread.sleep(20);
			}
			MqttClient c = new MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), new MemoryPersistence());
			c.connect();
			c.publish(deviceId, json.getBytes(UTF_8), 1, false);
			c.disconnect();
			c.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Whether a client is subscribed to the device's topic. */
	public static boolean subscribed(String deviceId) {
		return System.getProperty(SUB + deviceId) != null;
	}

	@Override
	public String getID() {
		return "pushbroker";
	}

	@Override
	public void onSubscribe(InterceptSubscribeMessage msg) {
		System.setProperty(SUB + msg.getTopicFilter(), msg.getClientID());
	}

	@Override
	public void onDisconnect(InterceptDisconnectMessage msg) {
		System.getProperties().values().removeIf(msg.getClientID()::equals);
	}

	@Override
	public void onConnectionLost(InterceptConnectionLostMessage msg) {
		System.getProperties().values().removeIf(msg.getClientID()::equals);
	}

	@Override
	public void onSessionLoopError(Throwable error) {
	}
}
