/*
 * Bound service that hosts the statistic binder, creating one NSBinder in onCreate that every bind
 * reuses. Each bind sets NSLog debugging from the ns_debug extra, defaulting to false. Destroying
 * the service kills its whole process.
 */
package com.alsaria.android.networkstatistic;

import android.content.Intent;
import android.os.IBinder;

import com.alsaria.android.networkstatistic.internal.AbsNSService;
import com.alsaria.android.networkstatistic.internal.NSLog;
import com.alsaria.android.foundation.statistic.network.internal.CrashHandler;

public class NSService extends AbsNSService {

	private NSBinder binder;

	@Override
	public void onCreate() {
		// Runs before super.onCreate, so the handler is already installed while the base class
		// sets up.
		CrashHandler.install();
		super.onCreate();
		binder = new NSBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NSLog.log("ns.lib.NSService", "onDestroy");
		// Ends the process only after super.onDestroy has run, taking down every component and
		// thread in it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public IBinder onBind(Intent intent) {
		NSLog.setDebug(intent.getBooleanExtra("ns_debug", false));
		NSLog.log("ns.lib.NSService", "onBind");
		return binder;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		NSLog.log("ns.lib.NSService", "onTaskRemoved");
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		NSLog.log("ns.lib.NSService", "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		NSLog.log("ns.lib.NSService", "onRebind");
		super.onRebind(intent);
	}
}
