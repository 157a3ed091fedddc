package com.alsaria.base.router;

import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;

/**
 * Opens a screen by its route key ("module/Page") through the app's router.
 */
public class IntentNavigator {
    /** The cruise's page, which the cabin choice's cost links open for its product. */
    public static final String ShipBarnSelectActivity = "ship/ShipDetailActivity";

    public static void navigate(Context context, String route) {
        SchemaRouter.openSchema(context, route);
    }

    /** A query after the key ("module/Page?title=...") names no page: the key alone is opened. */
    public static void navigate(Context context, String route, Intent intent) {
        SchemaRouter.openSchemaWithIntent(context, route.split("\\?")[0], intent == null ? new Intent() : intent);
    }

    /** For a result; from is the calling activity or fragment. */
    public static void navigate(Object from, String route, Intent intent, int requestCode) {
        SchemaRouter.openSchemaForResult(from, route, intent == null ? new Intent() : intent, requestCode);
    }

    public static void navigateForResult(Object from, String route, Intent intent, int requestCode) {
        navigate(from, route, intent, requestCode);
    }

    public static void navigateWithIntent(Context context, String route, Intent intent) {
        navigate(context, route, intent);
    }

    public static void open(Context context, String route, Intent intent) {
        navigate(context, route, intent);
    }
}
