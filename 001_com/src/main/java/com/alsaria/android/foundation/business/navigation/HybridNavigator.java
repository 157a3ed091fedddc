/*
 * Static entry points for opening hybrid pages. Each one forwards its arguments to
 * ArchmageRouter.invoke under a fixed "hybrid/..." path.
 */
package com.alsaria.android.foundation.business.navigation;

import android.content.Context;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;

public class HybridNavigator {

    public static boolean startActivityWithInfo(Context context, CrumbInfoModel.Info info, String title, String h5Url) {
        // The invoke result is cast to Boolean and unboxed, so the handler at this path must
        // return a non-null Boolean.
        return (Boolean) ArchmageRouter.invoke("hybrid/startActivityWithInfo", context, info, title, h5Url);
    }

    public static void launchChannelActivity(Context context, CrumbInfoModel.Info channelInfo) {
        // Unlike the other forwarders, this one ignores whatever invoke returns.
        ArchmageRouter.invoke("hybrid/launchChannelActivity", context, channelInfo);
    }

    public static boolean startActivityWithUrl(Context context, String url, String title, boolean isChannel) {
        return (Boolean) ArchmageRouter.invoke("hybrid/startActivityWithUrl", context, url, title, isChannel);
    }

    /**
     * 等同于不带h5Url调用startActivityWithInfo
     */
    public static boolean startActivityWithInfoSimple(Context context, CrumbInfoModel.Info info, String title) {
        return startActivityWithInfo(context, info, title, null);
    }
}
