/*
 * Watches connectivity broadcasts and reports connect and disconnect events to a subclass through
 * onConnStatusChanged. Each broadcast's active network is compared with the one saved from the
 * previous broadcast. Losing or gaining a network is reported directly, and a switch between Wi-Fi
 * and another type counts as a connection. Within one type, a change is reported only when the
 * Wi-Fi identity or the mobile extra info, type or subtype differs. The saved state is static, so
 * every receiver instance in the process shares it.
 */
package com.alsaria.android.networkstatistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alsaria.android.networkstatistic.internal.NSLog;

public abstract class ConnectionReceiver extends BroadcastReceiver {
	/**
	 * Static, so the first-broadcast skip and the last-seen network span all instances.
	 */
	static NetworkInfo lastNetworkInfo;
	static WifiInfo lastWifiInfo;
	static boolean receivedOnce;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The first broadcast is ignored.
		if (!receivedOnce) {
			receivedOnce = true;
			return;
		}

		if (context == null || intent == null) {
			return;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = null;
		// If the lookup throws, networkInfo stays null and the broadcast counts as having no
		// active network.
		try {
			networkInfo = cm.getActiveNetworkInfo();
			NSLog.log("ns.lib.connRecver", "actNetInfo:" + (networkInfo == null ? "null" : networkInfo.toString()));
		} catch (Exception e) {
			NSLog.logError("ns.lib.connRecver", "getActiveNetworkInfo error", e);
		}

		// The first broadcast returns before saving, so lastNetworkInfo is still null on the
		// second; an active network then is reported as CONN.
		if (networkInfo == null && lastNetworkInfo == null) {
			return;
		} else if (networkInfo == null && lastNetworkInfo != null) {
			onConnStatusChanged(CONN_STATUS.DISCONN);
			lastWifiInfo = null;
		} else if (lastNetworkInfo == null && networkInfo != null) {
			onConnStatusChanged(CONN_STATUS.CONN);
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
				&& lastNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			if (hasWifiChanged(context)) {
				onConnStatusChanged(
						networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED ?
								CONN_STATUS.CONN : CONN_STATUS.DISCONN);
			}
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
				&& lastNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			NSLog.log("ns.lib.connRecver", "Wifi connected");
			// Called only to save the current Wi-Fi info for later comparisons; its result is
			// ignored.
			hasWifiChanged(context);
			onConnStatusChanged(CONN_STATUS.CONN);
		} else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI
				&& lastNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			NSLog.log("ns.lib.connRecver", "Mobile connected");
			onConnStatusChanged(CONN_STATUS.CONN);
		} else if (hasMobileChanged(networkInfo)) {
			onConnStatusChanged(CONN_STATUS.CONN);
		}
		lastNetworkInfo = networkInfo;
	}

	/**
	 * Compares SSID, BSSID and network id with the saved Wi-Fi info and saves the new info in
	 * every case. If either is null, it just saves and returns false.
	 */
	private boolean hasWifiChanged(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		NSLog.log("ns.lib.connRecver", "wifiInfo:" + (wifiInfo == null ? "null" : wifiInfo.toString()));

		if (lastWifiInfo != null && wifiInfo != null) {
			if (!lastWifiInfo.getSSID().equals(wifiInfo.getSSID())
					|| !TextUtils.equals(lastWifiInfo.getBSSID(), wifiInfo.getBSSID())
					|| lastWifiInfo.getNetworkId() != wifiInfo.getNetworkId()
					) {
				lastWifiInfo = wifiInfo;
				return true;
			}
			NSLog.log("ns.lib.connRecver", "Same wifi");
		} else {
			NSLog.log("ns.lib.connRecver", "prevWifiInfo:" + lastWifiInfo + " wifiInfo:" + wifiInfo);
		}
		lastWifiInfo = wifiInfo;

		return false;
	}

	private boolean hasMobileChanged(NetworkInfo networkInfo) {
		if (TextUtils.equals(networkInfo.getExtraInfo(), lastNetworkInfo.getExtraInfo())
				&& networkInfo.getType() == lastNetworkInfo.getType()
				&& networkInfo.getSubtype() == lastNetworkInfo.getSubtype()) {
			NSLog.log("ns.lib.connRecver", "Same mobile conn");
			return false;
		}
		NSLog.log("ns.lib.connRecver", "mobile conn changed");
		return true;
	}

	enum CONN_STATUS {DISCONN, CONN}

	abstract void onConnStatusChanged(CONN_STATUS connStatus);
}
