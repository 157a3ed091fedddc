package com.alsaria.route;

import com.alsaria.android.foundation.business.AppState;

/**
 * AppState plus the route channel that was opened last: the channel screens record their channel
 * (1 domestic), scene (3 around) and business (3 around) type here.
 */
public class RouteBusinessService extends AppState {
    public static int channelType;
    public static int sceneType;
    public static int businessType;
}
