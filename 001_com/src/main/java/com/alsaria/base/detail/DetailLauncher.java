/*
 * Forwards each call unchanged to the same-named method of
 * com.alsaria.base.navigation.DetailLauncher, so both class names open the same ticket, holiday or
 * visa detail screen with the given context and extras.
 */
package com.alsaria.base.detail;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens a favourite product's detail screen (see com.alsaria.base.navigation.DetailLauncher).
 */
public class DetailLauncher {

    public static void startTicketDetail(Context context, Bundle bundle) {
        com.alsaria.base.navigation.DetailLauncher.startTicketDetail(context, bundle);
    }

    public static void startHolidayDetail(Context context, Bundle bundle) {
        com.alsaria.base.navigation.DetailLauncher.startHolidayDetail(context, bundle);
    }

    public static void startVisaDetail(Context context, Bundle bundle) {
        com.alsaria.base.navigation.DetailLauncher.startVisaDetail(context, bundle);
    }
}
