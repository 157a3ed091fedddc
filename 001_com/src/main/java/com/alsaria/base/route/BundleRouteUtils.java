/*
 * Each method only forwards to the matching navigation DetailLauncher method. The route keys, the
 * "bundle" extra and the flag handling all live there.
 */
package com.alsaria.base.route;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.base.navigation.DetailLauncher;

/**
 * Opens a product's detail screen with its arguments (see DetailLauncher), with or without intent
 * flags, and the holiday channel pages.
 */
public class BundleRouteUtils {

    public static void gotoTicketDetail(Context context, Bundle bundle) {
        DetailLauncher.startTicketDetail(context, bundle);
    }

    /**
     * The flags are added to the intent as given; the overload without them adds none.
     */
    public static void gotoTicketDetail(Context context, Bundle bundle, int flags) {
        DetailLauncher.startTicketDetail(context, bundle, flags);
    }

    /**
     * Opens route/HolidayDetailActivity. The bundle may be null, and then no extra is set.
     */
    public static void gotoHolidayDetail(Context context, Bundle bundle) {
        DetailLauncher.startHolidayDetail(context, bundle);
    }

    public static void gotoHolidayDetail(Context context, Bundle bundle, int flags) {
        DetailLauncher.startHolidayDetail(context, bundle, flags);
    }

    public static void startVisaDetail(Context context, Bundle bundle) {
        DetailLauncher.startVisaDetail(context, bundle);
    }

    /**
     * The channel pages take no bundle and open with no extra and no flags.
     */
    public static void goHolidayNearby(Context context) {
        DetailLauncher.startHolidayNearby(context);
    }

    public static void goHolidayDomestic(Context context) {
        DetailLauncher.startHolidayDomestic(context);
    }

    public static void goHolidayAbroad(Context context) {
        DetailLauncher.startHolidayAbroad(context);
    }
}
