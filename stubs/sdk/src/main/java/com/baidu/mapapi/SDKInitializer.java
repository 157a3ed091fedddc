// Stand-in for the Baidu map SDK, which no registry serves: start-up call. It keeps the application
// context, from which BitmapDescriptorFactory loads resources and assets; there is no key check and
// no network.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
