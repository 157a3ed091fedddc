/*
 * Answers the "url" command by casting its first argument to String and passing it to
 * RouteUrls.valueOf; every other command returns null. For "url", args must be non-null, hold at
 * least one element, and have a String first element, or the call throws.
 */
package com.alsaria.route;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.route.http.RouteUrls;

public class RouteUrlService extends ArchmageService {

    @Override
    public Object invoke(@NonNull String cmd, @Nullable Object... args) {
        if ("url".equals(cmd)) {
            return RouteUrls.valueOf((String) args[0]);
        }
        return null;
    }
}
