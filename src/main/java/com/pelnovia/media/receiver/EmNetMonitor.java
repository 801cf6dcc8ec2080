package com.pelnovia.media.receiver;

import java.util.ArrayList;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnovia.media.net.NetUtils;

/**
 * Registered by BaifenshuaiApplication for CONNECTIVITY_ACTION; tells every listener whether the
 * network is available after each change.
 */
public class EmNetMonitor extends BroadcastReceiver {

	private static final List<EmNetMonitorInterface> sInterfaces = new ArrayList<EmNetMonitorInterface>();

	public static void addNetMonitorInterface(EmNetMonitorInterface netMonitorInterface) {
		sInterfaces.add(netMonitorInterface);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean available = NetUtils.enableNetwork(context);
		for (EmNetMonitorInterface netMonitorInterface : sInterfaces) {
			netMonitorInterface.handleCurrentNetAvailable(available);
		}
	}
}
