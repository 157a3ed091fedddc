/*
 * Starts the Umeng statistics SDK in two steps, init before start. init passes the channel from
 * ChannelUtils. Both steps return at once while Analytics.DEBUG is set.
 */
package com.alsaria.android.foundation.statistic.core;

import android.app.Application;

import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * 统计SDK(友盟)的初始化: init 预初始化(只记渠道, 不上报), start 正式启动; 调试时(Analytics.DEBUG)不启动
 */
public final class StatisticInitializer {

    private StatisticInitializer() {
    }

    public static void init(Application application) {
        if (Analytics.DEBUG) {
            return;
        }
        UMConfigure.preInit(application, null, ChannelUtils.getChannel(application));
    }

    public static void start(Application application) {
        if (Analytics.DEBUG) {
            return;
        }
        // Initializes for a phone device type, with the third argument, the push secret, left
        // null.
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
