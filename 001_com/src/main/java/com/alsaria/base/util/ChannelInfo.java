package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.android.foundation.utils.ChannelUtils;

/**
 * The distribution channel the app was installed from (its second channel).
 */
public class ChannelInfo {

    public static String getSecondChannel(Context context) {
        return ChannelUtils.getChannel(context);
    }
}
