/*
 * On each broadcast it receives, reports whether NetworkUtils.isWifiConnected has just turned from
 * false to true. The previous result is kept in a field between calls.
 */
package com.alsaria.android.foundation.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

//创建一个NetworkStateReceiver类，作为网络状态变化的接收器。

class NetworkStateReceiver(context: Context, private val networkChangeListener: NetworkChangeListener) : BroadcastReceiver() {

    /**
     * Seeded at construction, so a broadcast that arrives while already connected reports false
     * rather than true.
     */
    private var isConnected: Boolean = NetworkUtils.isWifiConnected(context)

    override fun onReceive(context: Context?, intent: Intent?) {
        val isCurrentlyConnected = NetworkUtils.isWifiConnected(context)
        // 仅在由未连接变为已连接时回调 true
        networkChangeListener.onNetworkChanged(isCurrentlyConnected && isConnected != isCurrentlyConnected)
        isConnected = isCurrentlyConnected
    }
}
