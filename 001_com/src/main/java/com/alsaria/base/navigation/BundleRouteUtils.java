package com.alsaria.base.navigation;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens a product's detail screen after a payment (see DetailLauncher).
 */
public class BundleRouteUtils {

    public static void openTicketDetail(Context context, Bundle bundle, int flags) {
        DetailLauncher.startTicketDetail(context, bundle, flags);
    }

    public static void openHolidayDetail(Context context, Bundle bundle, int flags) {
        DetailLauncher.startHolidayDetail(context, bundle, flags);
    }
}
