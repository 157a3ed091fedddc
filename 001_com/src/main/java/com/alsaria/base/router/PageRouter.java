package com.alsaria.base.router;

import android.content.Context;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;

/**
 * Opens the channel home pages by their route keys.
 */
public final class PageRouter {
    private PageRouter() {
    }

    /** The ticket channel. */
    public static void openTicket(Context context) {
        SchemaRouter.openSchema(context, "ticket/TicketActivity");
    }

    /** The trips-around channel (周边游). */
    public static void openAround(Context context) {
        SchemaRouter.openSchema(context, "route/HolidayNearByActivityNew");
    }

    /** The domestic trips channel (国内游). */
    public static void openInland(Context context) {
        SchemaRouter.openSchema(context, "route/HolidayDomesticActivity");
    }

    /** The trips-abroad channel (出境游). */
    public static void openExit(Context context) {
        SchemaRouter.openSchema(context, "route/HolidayAbroadActivity");
    }
}
