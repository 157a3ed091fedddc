/*
 * Turns connectivity broadcasts into connect and disconnect callbacks for subclasses by comparing
 * the active network with the one seen on the previous handled broadcast. onReceive reads the
 * active NetworkInfo, picks a case, may call onConnStatusChanged, and then stores the network in
 * lastNetworkInfo. hasWifiChanged and hasMobileChanged decide whether a change within the same
 * type counts. All state is held in static fields, so every instance in the process shares it.
 */
package com.alsaria.android.foundation.statistic.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alsaria.android.foundation.statistic.network.internal.Logger;

public abstract class ConnectionReceiver extends BroadcastReceiver {
  /**
   * Set by the first onReceive call, and nothing in this class clears it, so only the first
   * broadcast in the process is skipped.
   */
  static boolean initialized;
  /**
   * Active network from the previous handled broadcast. Null means no network was active then, or
   * that none has been recorded yet.
   */
  static NetworkInfo lastNetworkInfo;
  /**
   * Wifi info last recorded by hasWifiChanged. It is cleared on disconnect so the next wifi
   * comparison starts over.
   */
  static WifiInfo lastWifiInfo;

  public ConnectionReceiver() {
  }

  /**
   * Subclass hook, called synchronously from onReceive with the derived status.
   */
  abstract void onConnStatusChanged(ConnectionReceiver.CONN_STATUS connStatus);

  @Override
  public void onReceive(Context context, Intent intent) {
    // The first broadcast is skipped.
    if(!initialized) {
      initialized = true;
    } else {
      if(context != null && intent != null) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo actNetInfo = null;

        try {
          // A failure is logged and leaves actNetInfo null, which is then handled like having no
          // active network.
          actNetInfo = cm.getActiveNetworkInfo();
          Logger.info("ns.lib.connRecver", "actNetInfo:" + (actNetInfo == null?"null":actNetInfo.toString()));
        } catch (Exception e) {
          Logger.error("ns.lib.connRecver", "getActiveNetworkInfo error", e);
        }

        // When both are null, nothing is reported and lastNetworkInfo stays null.
        if(actNetInfo != null || lastNetworkInfo != null) {
          if(actNetInfo == null && lastNetworkInfo != null) {
            this.onConnStatusChanged(ConnectionReceiver.CONN_STATUS.DISCONN);
            lastWifiInfo = null;
          } else if(lastNetworkInfo == null && actNetInfo != null) {
            this.onConnStatusChanged(ConnectionReceiver.CONN_STATUS.CONN);
          } else if(actNetInfo.getType() == 1 && lastNetworkInfo.getType() == 1) {
            if(this.hasWifiChanged(context)) {
              this.onConnStatusChanged(actNetInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED?ConnectionReceiver.CONN_STATUS.CONN:ConnectionReceiver.CONN_STATUS.DISCONN);
            }
          } else if(actNetInfo.getType() == 1 && lastNetworkInfo.getType() != 1) {
            Logger.info("ns.lib.connRecver", "Wifi connected");
            // Called only so the new wifi info is recorded in lastWifiInfo; its result is ignored.
            this.hasWifiChanged(context);
            this.onConnStatusChanged(ConnectionReceiver.CONN_STATUS.CONN);
          } else if(actNetInfo.getType() != 1 && lastNetworkInfo.getType() == 1) {
            Logger.info("ns.lib.connRecver", "Mobile connected");
            this.onConnStatusChanged(ConnectionReceiver.CONN_STATUS.CONN);
          } else if(this.hasMobileChanged(actNetInfo)) {
            this.onConnStatusChanged(ConnectionReceiver.CONN_STATUS.CONN);
          }

          // Stored after reporting, so the next broadcast compares against this one.
          lastNetworkInfo = actNetInfo;
        }
      }

    }
  }

  /**
   * Returns true only when both the recorded and the current wifi info exist and differ in SSID,
   * BSSID or network id. A first sighting returns false. Every path that gets info from
   * WifiManager also records it in lastWifiInfo.
   */
  private boolean hasWifiChanged(Context context) {
    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    if(wifiManager != null && wifiManager.getConnectionInfo() != null) {
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      Logger.info("ns.lib.connRecver", "wifiInfo:" + (wifiInfo == null?"null":wifiInfo.toString()));
      if(lastWifiInfo != null && wifiInfo != null) {
        // equalsOrDefault treats a null previous SSID or BSSID as a match.
        if(equalsOrDefault(lastWifiInfo.getSSID(), wifiInfo.getSSID(), true) && equalsOrDefault(lastWifiInfo.getBSSID(), wifiInfo.getBSSID(), true) && lastWifiInfo.getNetworkId() == wifiInfo.getNetworkId()) {
          Logger.info("ns.lib.connRecver", "Same wifi");
          lastWifiInfo = wifiInfo;
          return false;
        } else {
          lastWifiInfo = wifiInfo;
          return true;
        }
      } else {
        Logger.info("ns.lib.connRecver", "prevWifiInfo:" + lastWifiInfo + " wifiInfo:" + wifiInfo);
        lastWifiInfo = wifiInfo;
        return false;
      }
    } else {
      return false;
    }
  }

  private boolean hasMobileChanged(NetworkInfo netInfo) {
    // lastNetworkInfo is non-null on this branch of onReceive. A null current extra info counts as
    // equal here.
    if(!equalsOrDefault(netInfo.getExtraInfo(), lastNetworkInfo.getExtraInfo(), true) || netInfo.getType() != lastNetworkInfo.getType() || netInfo.getSubtype() != lastNetworkInfo.getSubtype()) {
      Logger.info("ns.lib.connRecver", "mobile conn changed");
      return true;
    } else {
      Logger.info("ns.lib.connRecver", "Same mobile conn");
      return false;
    }
  }

  /**
   * Returns defaultValue when first is null, otherwise String.equals. So (null, "x", true) gives
   * true and ("x", null, true) gives false.
   */
  private static boolean equalsOrDefault(String first, String second, boolean defaultValue) {
    return first == null?defaultValue:first.equals(second);
  }

  enum CONN_STATUS {
    DISCONN,
    CONN;

    private CONN_STATUS() {
    }
  }
}
