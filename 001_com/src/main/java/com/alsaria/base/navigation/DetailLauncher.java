/*
 * Builds an intent for a route key and hands it to IntentNavigator.navigate. Every start method
 * goes through open, picking one of the three detail keys or a holiday channel key. A bundle, when
 * given, is sent as the "bundle" extra, and the channel pages pass none. The overloads without
 * flags pass 0, so they add no flag.
 */
package com.alsaria.base.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.base.router.IntentNavigator;

/**
 * Opens a product's detail screen or a holiday channel; the product's arguments travel as the
 * intent's "bundle".
 */
public class DetailLauncher {
    /**
     * Route keys the router turns into screens; none has a "?" query, so IntentNavigator opens
     * each key as it stands.
     */
    static final String TICKET_DETAIL = "ticket/TicketDetailActivity";
    static final String HOLIDAY_DETAIL = "route/HolidayDetailActivity";
    static final String VISA_DETAIL = "main/VisaDetailsActivity";

    static void open(Context context, String route, Bundle bundle, int flags) {
        Intent intent = new Intent();
        // A null bundle leaves the extra out instead of storing null, so the opened screen finds
        // no "bundle" key.
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        // addFlags ORs into the intent's flags, so with 0 the new intent keeps none.
        intent.addFlags(flags);
        IntentNavigator.navigate(context, route, intent);
    }

    public static void startTicketDetail(Context context, Bundle bundle) {
        open(context, TICKET_DETAIL, bundle, 0);
    }

    public static void startTicketDetail(Context context, Bundle bundle, int flags) {
        open(context, TICKET_DETAIL, bundle, flags);
    }

    public static void startHolidayDetail(Context context, Bundle bundle) {
        open(context, HOLIDAY_DETAIL, bundle, 0);
    }

    public static void startHolidayDetail(Context context, Bundle bundle, int flags) {
        open(context, HOLIDAY_DETAIL, bundle, flags);
    }

    public static void startVisaDetail(Context context, Bundle bundle) {
        open(context, VISA_DETAIL, bundle, 0);
    }

    /** The ticket detail of a ticket list's item. */
    public static void start(Context context, Bundle bundle) {
        startTicketDetail(context, bundle);
    }

    public static void launch(Context context, Bundle bundle) {
        startTicketDetail(context, bundle);
    }

    public static void startHolidayNearby(Context context) {
        open(context, "route/HolidayNearbyActivity", null, 0);
    }

    public static void startHolidayDomestic(Context context) {
        open(context, "route/HolidayDomesticActivity", null, 0);
    }

    public static void startHolidayAbroad(Context context) {
        open(context, "route/HolidayAbroadActivity", null, 0);
    }
}
