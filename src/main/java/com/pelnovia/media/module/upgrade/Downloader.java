/*
 * Each start command copies the URL in the intent's data to the file named by the outpath extra on
 * a new thread, then sends the pendingIntent extra. The service stops itself for that start id
 * whether the copy succeeded or failed.
 */
package com.pelnovia.media.module.upgrade;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 下载新版本安装包到outpath，完成后发送pendingIntent(由DeviceStateReceiver安装)
 */
public class Downloader extends Service {

	private static final String TAG = Downloader.class.getSimpleName();

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(intent.getData().toString()).openStream();
					OutputStream out = new FileOutputStream(intent.getStringExtra("outpath"));
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					((PendingIntent) intent.getParcelableExtra("pendingIntent")).send();
				} catch (Exception e) {
					Log.e(TAG, "download failed", e);
				}
				// stopSelf(startId) stops the service only if no later start has arrived, so a
				// second download keeps it running.
				stopSelf(startId);
			}
		}.start();
		// The service is not restarted after being killed, so an interrupted download is not
		// retried.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
