/*
 * Implemented to receive NetworkStateReceiver's flag, which is true only when connectivity has
 * just returned.
 */
package com.alsaria.android.foundation.utils

//定义一个接收器接口，用于接收网络状态变化的回调
//可以通过注册该接口的实例来接收网络状态变化的回调。
interface NetworkChangeListener {
    fun onNetworkChanged(connected: Boolean)
}
