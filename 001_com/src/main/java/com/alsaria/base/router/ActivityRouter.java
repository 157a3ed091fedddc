package com.alsaria.base.router;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen by its route key ("module/Page"); the same calls as IntentNavigator.
 */
public class ActivityRouter {

    public static void navigate(Context context, String route) {
        IntentNavigator.navigate(context, route);
    }

    public static void navigate(Context context, String route, Intent intent) {
        IntentNavigator.navigate(context, route, intent);
    }

    public static void start(Context context, String route, Intent intent) {
        IntentNavigator.navigate(context, route, intent);
    }

    public static void startActivity(Context context, String route, Intent intent) {
        IntentNavigator.navigate(context, route, intent);
    }

    public static void open(Context context, String route, Intent intent) {
        IntentNavigator.navigate(context, route, intent);
    }

    /** For a result; from is the calling activity or fragment. */
    public static void startForResult(Object from, String route, Intent intent, int requestCode) {
        IntentNavigator.navigate(from, route, intent, requestCode);
    }
}
