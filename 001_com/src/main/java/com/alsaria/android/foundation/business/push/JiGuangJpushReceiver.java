/*
 * Handles JPush callbacks. A registration id is stored in PushTokenManager, and a tapped
 * notification is routed through PushUtil.handleClickEvent. Arrivals are only logged after the
 * default handling.
 */
package com.alsaria.android.foundation.business.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alsaria.android.foundation.utils.AppLogger;

public class JiGuangJpushReceiver extends JPushMessageReceiver {
	@Override
	public void onRegister(Context context, String s) {
		super.onRegister(context, s);
		// The id is saved after the base class has handled registration, so
		// PushTokenManager.uploadTokens can send it later.
		PushTokenManager.setJiguangToken(s);
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
		// Super is not called, so PushUtil alone handles the click; it parses the extras string as
		// a URI with query parameters.
		PushUtil.handleClickEvent(context, message.notificationExtras, message.msgId);
		AppLogger.logWarnWithTag("jiguangNotify", "   onNotifyMessageOpened=" + message.notificationExtras);
	}

	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
		super.onNotifyMessageArrived(context, message);
		AppLogger.logWarnWithTag("jiguangNotify", "   onNotifyMessageArrived=" + message.toString());
	}

	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		super.onMultiActionClicked(context, intent);
	}

}
