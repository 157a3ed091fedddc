package com.alsaria.base.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens a web page in the app's web container.
 */
public class WebNavigator {

    /** False, and nothing opens, when there is no url. */
    public static boolean openUrl(Context context, String url, String title, boolean showActionBar) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", showActionBar);
        IntentNavigator.navigate(context, "hybrid/WebViewActivity", intent);
        return true;
    }

    public static boolean open(Context context, String url, String title, boolean showActionBar) {
        return openUrl(context, url, title, showActionBar);
    }
}
