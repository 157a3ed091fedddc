package com.alsaria.android.foundation.business.controlpane;

import android.content.Context;

import com.alsaria.android.foundation.framework.config.DebugConfig;

/**
 * Control of the third-party services (hot fix patches).
 */
public final class ThirdPartyService {

    private ThirdPartyService() {
    }

    /**
     * Patches are for release builds: a debug build takes none.
     */
    public static boolean isHotFixEnabled(Context context) {
        return !DebugConfig.isDebug;
    }
}
