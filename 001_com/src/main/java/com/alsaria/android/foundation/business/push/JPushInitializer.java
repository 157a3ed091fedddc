/*
 * Starts push delivery through the JPush SDK when the application starts. It first empties every
 * stored push token, then calls PushUtil.scheduleRedPointSync, sets the SDK debug flag from
 * DebugConfig and initialises the SDK. Last, it stores the registration ID if one is already
 * available.
 */
package com.alsaria.android.foundation.business.push;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.alsaria.android.foundation.framework.config.DebugConfig;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

public class JPushInitializer {
    public static void init(Application application) {
        PushTokenManager.clearTokens();
        PushUtil.scheduleRedPointSync(application);
        JPushInterface.setDebugMode(DebugConfig.debugMode);
        //在application中初始化jpush
        JPushInterface.init(application);
        String regid = JPushInterface.getRegistrationID(application);
        // A blank registration ID is not stored, so the Jiguang token keeps the empty value that
        // clearTokens gave it.
        if (!StringUtils.isBlank(regid)) {
            PushTokenManager.setJiguangToken(regid);
        }
        AppLogger.logDebugWithTag("jiguangId", regid);
    }
}
