package com.alsaria.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Checks on intents before they are started.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** True when some installed activity answers the intent. */
    public static boolean canResolveIntent(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
