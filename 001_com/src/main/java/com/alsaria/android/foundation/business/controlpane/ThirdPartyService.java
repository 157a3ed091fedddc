/*
 * Fetches the third-party switch configuration and decides whether hot-fix patches apply. The raw
 * reply is stored under CONFIG_KEY and parsed by ThirdJarController.init, so a new config takes
 * effect only when init runs after the store.
 */
package com.alsaria.android.foundation.business.controlpane;

import android.content.Context;

import com.alsaria.android.foundation.framework.config.DebugConfig;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

/**
 * Control of the third-party services (hot fix patches).
 */
public final class ThirdPartyService {

    /** 第三方服务开关配置(CMS_CONFIG 的应答)的存放键 */
    static final String CONFIG_KEY = "ThirdServiceControl";

    private ThirdPartyService() {
    }

    /**
     * 请求第三方服务的开关配置, 应答存下供 ThirdJarController 读取
     */
    public static void startActionForConfig(final Context context) {
        // Only the application context goes into the callback, so the pending request does not
        // keep the caller's screen alive.
        final Context app = context.getApplicationContext();
        ApiProvider.request(app, Urls.UrlEnum.CMS_CONFIG, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                SharedPrefsUtil.putString(app, CONFIG_KEY, content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }

    /**
     * Patches are for release builds: a debug build takes none.
     */
    public static boolean isHotFixEnabled(Context context) {
        // The context is not used; the answer depends on DebugConfig.isDebug alone.
        return !DebugConfig.isDebug;
    }
}
