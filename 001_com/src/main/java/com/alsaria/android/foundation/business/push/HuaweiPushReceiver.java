/*
 * Stores each new Huawei push token in PushTokenManager, then passes it on to the JPush Huawei
 * plugin service.
 */
package com.alsaria.android.foundation.business.push;

import cn.jpush.android.service.PluginHuaweiPlatformsService;

public class HuaweiPushReceiver extends PluginHuaweiPlatformsService {
	@Override
	public void onNewToken(String s) {
		PushTokenManager.setHuaweiToken(s);
		super.onNewToken(s);
	}
}
