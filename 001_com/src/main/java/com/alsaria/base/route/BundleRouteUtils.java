package com.alsaria.base.route;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.base.navigation.DetailLauncher;

/**
 * Opens a product's detail screen with its arguments (see DetailLauncher).
 */
public class BundleRouteUtils {

    public static void gotoTicketDetail(Context context, Bundle bundle) {
        DetailLauncher.startTicketDetail(context, bundle);
    }

    public static void toTicketDetail(Context context, Bundle bundle) {
        DetailLauncher.startTicketDetail(context, bundle);
    }

    public static void openTicketDetail(Context context, Bundle bundle, int flags) {
        DetailLauncher.startTicketDetail(context, bundle, flags);
    }

    public static void gotoHolidayDetail(Context context, Bundle bundle) {
        DetailLauncher.startHolidayDetail(context, bundle);
    }

    public static void gotoRouteDetail(Context context, Bundle bundle) {
        DetailLauncher.startHolidayDetail(context, bundle);
    }

    public static void toHolidayDetail(Context context, Bundle bundle) {
        DetailLauncher.startHolidayDetail(context, bundle);
    }

    public static void openRouteDetail(Context context, Bundle bundle, int flags) {
        DetailLauncher.startHolidayDetail(context, bundle, flags);
    }

    public static void startVisaDetail(Context context, Bundle bundle) {
        DetailLauncher.startVisaDetail(context, bundle);
    }

    public static void toVisaDetail(Context context, Bundle bundle) {
        DetailLauncher.startVisaDetail(context, bundle);
    }
}
