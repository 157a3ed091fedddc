/*
 * Bound service for the network statistics side. onCreate installs a crash handler and builds the
 * NSServiceStub binder, and onBind hands that same binder to every client. The other lifecycle
 * callbacks only log and defer to AbsNSService, and destroying the service also ends its process.
 */
package com.alsaria.android.foundation.statistic.network;

import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.statistic.network.internal.AbsNSService;
import com.alsaria.android.foundation.statistic.network.internal.CrashHandler;
import com.alsaria.android.foundation.statistic.network.internal.Logger;

public class NSService extends AbsNSService {

  private NSServiceStub clientBinder;

  public NSService() {
  }

  @Override
  public void onCreate() {
    // Runs before super.onCreate, so the handler is already in place during the base class setup.
    CrashHandler.install();

    super.onCreate();
    // Created once per service instance and returned by each onBind.
    clientBinder = new NSServiceStub(this);

  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.info("ns.lib.NSService", "onDestroy");
    // The service process ends together with the service.
    int pid  = Process.myPid();

    // Ends this process, so any state kept in it is lost with the service.
    Process.killProcess(pid);

  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // The "ns_debug" extra of the binding intent switches logging on or off, defaulting to off.
    Logger.setEnabled(intent.getBooleanExtra("ns_debug", false));
    Logger.info("ns.lib.NSService", "onBind");
    return clientBinder;
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    Logger.info("ns.lib.NSService", "onTaskRemoved");
    super.onTaskRemoved(rootIntent);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Logger.info("ns.lib.NSService", "onUnbind");
    return super.onUnbind(intent);
  }

  @Override
  public void onRebind(Intent intent) {
    Logger.info("ns.lib.NSService", "onRebind");
    super.onRebind(intent);
  }


}
