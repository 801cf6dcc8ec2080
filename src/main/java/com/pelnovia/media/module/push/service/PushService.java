/*
 * actionStart starts the service unless push is turned off in preferences. onCreate creates the
 * notification channel, reads the stored deviceID and starts an asynchronous connect.
 * connectComplete subscribes on each connect or reconnect, messageArrived parses the JSON payload,
 * stores it and posts a notification, and onDestroy disconnects. The client and the notification
 * counter live only as long as this service instance.
 */
package com.pelnovia.media.module.push.service;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.Constant;
import com.pelnovia.media.SharePreferenceKey;
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.PushMsg;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ImageDetailActivity;

/**
 * 推送服务：MQTT连接应用服务器的1883端口，订阅以deviceID命名的主题，收到的消息存库并通知
 */
public class PushService extends Service implements MqttCallbackExtended {
	private static final String TAG = "PushService";
	private static final String ACTION_START = "com.pelnovia.media.push.START";
	private static final String CHANNEL = "push";

	private MqttAsyncClient mClient;
	private String mDeviceID;
	private int mNotifyId;

	/** 设置里关闭了推送时不启动 */
	public static void actionStart(Context ctx) {
		// A missing preference counts as enabled.
		if (!new SharePreferenceWrap().getBoolean(SharePreferenceKey.PUSH_KEY, true)) {
			return;
		}
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Channels exist only from API 26, and creating the same channel id on a later onCreate
		// does not add a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The value is null when no deviceID has been stored in that preferences file.
		mDeviceID = getSharedPreferences("DemoPushService", MODE_PRIVATE).getString("deviceID", null);
		// The broker is the API domain's host on port 1883. Each create uses a newly generated
		// client id, and the client keeps its in-flight message state only in memory.
		try {
			// 异步客户端在自己的线程里连接
			mClient = new MqttAsyncClient("tcp://" + Uri.parse(YueKuAppApi.DOMAIN).getHost() + ":1883",
					MqttAsyncClient.generateClientId(), new MemoryPersistence());
			mClient.setCallback(this);
			MqttConnectOptions options = new MqttConnectOptions();
			// With automatic reconnect the client reconnects by itself, which is why
			// connectionLost is empty and the subscription is made in connectComplete.
			options.setAutomaticReconnect(true);
			mClient.connect(options);
		} catch (MqttException e) {
			Log.e(TAG, "connect", e);
		}
	}

	@Override
	public void onDestroy() {
		try {
			mClient.disconnect();
		} catch (MqttException e) {
			Log.e(TAG, "disconnect", e);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void connectComplete(boolean reconnect, String serverURI) {
		try {
			// QoS 1 means delivery at least once, so the same message may arrive more than once.
			mClient.subscribe(mDeviceID, 1);
		} catch (MqttException e) {
			Log.e(TAG, "subscribe", e);
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		try {
			// A missing key makes getString throw; the catch then logs it, and nothing is saved or
			// shown.
			JSONObject json = new JSONObject(new String(message.getPayload(), "UTF-8"));
			PushMsg msg = new PushMsg();
			msg.setCatid(json.getString("catid"));
			msg.setContentid(json.getString("contentid"));
			msg.setModelid(json.getString("modelid"));
			msg.setTitle(json.getString("title"));
			msg.setPushTime(json.getString("pushtime"));
			BaifenshuaiApplication.getInstance().getAPI().savePushMsg(msg);
			// 点击打开消息的内容：图集或文章
			Intent open = new Intent(this, "3".equals(msg.getModelid()) ? ImageDetailActivity.class : ContentActivity.class)
					.putExtra(Constant.INTENT_KEY.KEY_CAT_ID, msg.getCatid())
					.putExtra(Constant.INTENT_KEY.KEY_NEWS_ID, msg.getContentid())
					.putExtra(Constant.INTENT_KEY.KEY_FROM, Constant.INTENT_KEY.VALUE_FROM_PUSH)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The request code mNotifyId + 1 equals the id the notification is about to get, so
			// each message has its own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite an
			// earlier message's extras. Pre-incrementing gives ids 1, 2, 3 from a fresh service,
			// so notifications stack instead of replacing each other.
			Notification.Builder builder = new Notification.Builder(this)
					.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(msg.getTitle())
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(this, mNotifyId + 1, open, PendingIntent.FLAG_UPDATE_CURRENT));
			// setChannelId exists only from API 26, where a notification without a channel is not
			// shown.
			if (Build.VERSION.SDK_INT >= 26) {
				builder.setChannelId(CHANNEL);
			}
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(++mNotifyId, builder.build());
		} catch (Exception e) {
			Log.e(TAG, "message", e);
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
