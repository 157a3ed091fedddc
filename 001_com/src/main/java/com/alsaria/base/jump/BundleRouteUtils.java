package com.alsaria.base.jump;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.base.navigation.DetailLauncher;

/**
 * Opens a product's detail screen or a holiday channel from the H5 and push jumps (see
 * DetailLauncher).
 */
public class BundleRouteUtils {

    public static void goTicketDetail(Context context, Bundle bundle) {
        DetailLauncher.startTicketDetail(context, bundle);
    }

    public static void gotoTicketDetail(Context context, Bundle bundle, int flags) {
        DetailLauncher.startTicketDetail(context, bundle, flags);
    }

    public static void goHolidayDetail(Context context, Bundle bundle) {
        DetailLauncher.startHolidayDetail(context, bundle);
    }

    public static void startRouteDetail(Context context, Bundle bundle) {
        DetailLauncher.startHolidayDetail(context, bundle);
    }

    public static void gotoHolidayDetail(Context context, Bundle bundle, int flags) {
        DetailLauncher.startHolidayDetail(context, bundle, flags);
    }

    public static void goVisaDetail(Context context, Bundle bundle) {
        DetailLauncher.startVisaDetail(context, bundle);
    }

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
