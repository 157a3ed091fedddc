package com.ibm.eo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ibm.eo.a_2;
import com.ibm.eo.model.ReachabilityType;

import java.util.Locale;

/**
 * ConnectionReceiver listens for connection changes sent by the Android
 * framework.
 * 
 */
public class ConnectionReceiver extends BroadcastReceiver {
	private Boolean connected = false;
	private ReachabilityType reachability = ReachabilityType.Unknown;
	private String networkSubtype;

	/**
	 * Whether the device is connected to a network or not.
	 * 
	 * @return Returns TRUE if connected
	 */
	public final Boolean getConnected() {
		return connected;
	}

	/**
	 * Intercept broadcasted connection changes sent by Android OS.
	 * 
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		connected = false;

		// Any other action counts as no network: reachability goes to NotReachable and the subtype
		// and logging steps are skipped.
		if (!action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			resetReachability();
			return;
		}

		boolean noNetwork = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

		NetworkInfo info = null;

		// Above API 13 the current active network is read from ConnectivityManager; older levels
		// read the NetworkInfo carried in the broadcast extra.
		if (Build.VERSION.SDK_INT > 13) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				info = connectivityManager.getActiveNetworkInfo();
			}
		} else {
			info = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		}

		if (noNetwork || info == null) {
			resetReachability();
		} else {
			// A type that is neither Wi-Fi nor named "mobile" leaves reachability at its previous
			// value, but connected is still set true below.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				reachability = ReachabilityType.ReachableViaWIFI;
				com.ibm.eo.a.c.a(true, true, false);
			} else {
				// only networks whose type name contains "mobile" count as WWAN
				if (info.getTypeName().toLowerCase(Locale.getDefault())
						.contains("mobile")) {
					reachability = ReachabilityType.ReachableViaWWAN;
					com.ibm.eo.a.c.a(true, false, true);
				}
			}

			connected = true;
		}

		// The subtype is refreshed whenever info exists, even when the no-connectivity extra was
		// set.
		if (info != null) {
			networkSubtype = info.getSubtypeName();

			if (networkSubtype == null || "".equals(networkSubtype)) // fall back to the type name
				networkSubtype = info.getTypeName();
		}

		e.a("Network changed");

		a_2.q();
	}

	/**
	 * Reset reachability (NotReachable) and set connected to false.
	 */
	private void resetReachability() {
		reachability = ReachabilityType.NotReachable;
		connected = false;
		com.ibm.eo.a.c.a(false, false, false);

	}
}
