/*
 * Bridges vivo push callbacks to JPush's vivo plugin. Each callback is forwarded to one
 * PluginVivoMessageReceiver kept for the receiver's lifetime, and a new registration id is stored
 * in PushTokenManager before it is forwarded.
 */
package com.alsaria.android.foundation.business.push;

import android.content.Context;

import cn.jpush.android.service.PluginVivoMessageReceiver;

import com.alsaria.android.foundation.utils.AppLogger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
	private PluginVivoMessageReceiver pluginReceiver = new PluginVivoMessageReceiver();

	//处理消息的点击行为
	@Override
	public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
		AppLogger.logDebugWithTag("vivoPushReceiver","onNotificationMessageClicked is called. " + upsNotificationMessage);
		// Clicks are only logged and forwarded; no PushUtil routing happens on this path.
		pluginReceiver.onNotificationMessageClicked(context,upsNotificationMessage);
	}

	@Override
	public void onReceiveRegId(Context context, String s) {
		PushTokenManager.setVivoToken(s);
		pluginReceiver.onReceiveRegId(context,s);
	}
}
