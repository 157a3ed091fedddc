/*
 * Module service whose invoke ignores the route path and extras and returns null for every call.
 */
package com.alsaria.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;

public class DefaultRouteHandler extends ArchmageService {

    @Override
    public Object invoke(@NonNull String routePath, @Nullable Object... extras) {
        return null;
    }

}
