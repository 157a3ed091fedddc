package com.alsaria.base.navigation;

import android.content.Context;

/**
 * Opens a web page in the app's web container (see com.alsaria.base.router.WebNavigator).
 */
public class WebNavigator {

    public static boolean openUrl(Context context, String url, String title, boolean showActionBar) {
        return com.alsaria.base.router.WebNavigator.openUrl(context, url, title, showActionBar);
    }
}
