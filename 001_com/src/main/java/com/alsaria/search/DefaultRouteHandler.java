package com.alsaria.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.RouteHandler;

public class DefaultRouteHandler extends RouteHandler {

    @Override
    public Object handle(@NonNull String routePath, @Nullable Object... extras) {
        return null;
    }

}
