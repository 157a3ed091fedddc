/*
 * Reports network changes to a listener, remembering the previous availability between broadcasts.
 */
package com.alsaria.ticket.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.alsaria.android.foundation.utils.NetworkUtils

//网络监听
class NetworkStateReceiver(
    context: Context,
    private val networkChangeListener: NetworkChangeListener
) : BroadcastReceiver() {

    /**
     * Seeded at construction, so the first broadcast compares against the state at registration
     * time.
     */
    private var isConnected: Boolean = NetworkUtils.isNetworkAvailable(context)

    override fun onReceive(context: Context, intent: Intent) {
        val connected = NetworkUtils.isNetworkAvailable(context)
        // 仅在网络由断开变为连接时通知为true
        networkChangeListener.onNetworkChanged(connected && isConnected!=connected)
        // Updated after notifying, so the listener's value reflects the transition, not just the
        // new state.
        isConnected = connected
    }
}
