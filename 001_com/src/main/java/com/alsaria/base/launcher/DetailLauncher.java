/*
 * Forwards each call to the navigation DetailLauncher with the bundle unchanged and no intent
 * flags: startDetail and openTicketDetail both open the ticket detail, openRouteDetail the holiday
 * detail and openVisaDetail the visa detail.
 */
package com.alsaria.base.launcher;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens a product's detail screen from an order or a search (see
 * com.alsaria.base.navigation.DetailLauncher).
 */
public class DetailLauncher {

    public static void startDetail(Context context, Bundle bundle) {
        com.alsaria.base.navigation.DetailLauncher.startTicketDetail(context, bundle);
    }

    public static void openTicketDetail(Context context, Bundle bundle) {
        com.alsaria.base.navigation.DetailLauncher.startTicketDetail(context, bundle);
    }

    /**
     * A route here means a holiday, so this opens route/HolidayDetailActivity.
     */
    public static void openRouteDetail(Context context, Bundle bundle) {
        com.alsaria.base.navigation.DetailLauncher.startHolidayDetail(context, bundle);
    }

    public static void openVisaDetail(Context context, Bundle bundle) {
        com.alsaria.base.navigation.DetailLauncher.startVisaDetail(context, bundle);
    }
}
