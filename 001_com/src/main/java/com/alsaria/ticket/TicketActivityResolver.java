/*
 * Resolves route name strings to ticket activity classes for a locator named "ticket". Matching is
 * exact and case-sensitive, and an unknown name yields null. Most names map to the class of the
 * same simple name. Two extra names, "TicketActivity" and "TicketOrderFillActivity", reuse
 * TicketSearchListActivity and TicketBookActivity, so several routes can land on one screen. A new
 * screen needs a new branch here, because nothing is discovered automatically.
 */
package com.alsaria.ticket;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.ticket.activity.DateSelectActivity;
import com.alsaria.ticket.activity.TicketBookActivity;
import com.alsaria.ticket.activity.TicketChannelActivity;
import com.alsaria.ticket.activity.TicketLocationMapActivity;
import com.alsaria.ticket.activity.TicketNearByMapActivity;
import com.alsaria.ticket.activity.TicketRescheduleDetailActivity;
import com.alsaria.ticket.activity.TicketSearchListActivity;
import com.alsaria.ticket.activity.TicketStationActivity;
import com.alsaria.ticket.brandHallMvp.view.BrandHallActivity;
import com.alsaria.ticket.brandHallMvp.view.BrandHallActivityKot;
import com.alsaria.ticket.orderPlayersInfo.activity.TicketOrderPlayerActivity;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;

public final class TicketActivityResolver implements ClassLocator {
    @Override
    public Class<?> resolveClass(String routeMapping) {
        if ("BrandHallActivityKot".equals(routeMapping)) {
            return BrandHallActivityKot.class;
        } else if ("TicketDetailActivity".equals(routeMapping)) {
            return TicketDetailActivity.class;
        } else if ("DateSelectActivity".equals(routeMapping)) {
            return DateSelectActivity.class;
        } else if ("TicketBookActivity".equals(routeMapping)) {
            return TicketBookActivity.class;
        } else if ("TicketChannelActivity".equals(routeMapping)) {
            return TicketChannelActivity.class;
        } else if ("TicketLocationMapActivity".equals(routeMapping)) {
            return TicketLocationMapActivity.class;
        } else if ("TicketNearByMapActivity".equals(routeMapping)) {
            return TicketNearByMapActivity.class;
        } else if ("TicketRescheduleDetailActivity".equals(routeMapping)) {
            return TicketRescheduleDetailActivity.class;
        } else if ("TicketSearchListActivity".equals(routeMapping)) {
            return TicketSearchListActivity.class;
        } else if ("TicketStationActivity".equals(routeMapping)) {
            return TicketStationActivity.class;
        } else if ("BrandHallActivity".equals(routeMapping)) {
            return BrandHallActivity.class;
        } else if ("TicketOrderPlayerActivity".equals(routeMapping)) {
            return TicketOrderPlayerActivity.class;
        } else if ("TicketActivity".equals(routeMapping)) {
            // the keyword result list: TicketSearchListActivity is its newer version (same bundle)
            return TicketSearchListActivity.class;
        } else if ("TicketOrderFillActivity".equals(routeMapping)) {
            // the order form: TicketBookActivity is its newer version (same bundle)
            return TicketBookActivity.class;
        }
        // Null tells the caller this locator has no screen for the name.
        return null;
    }

    @Override
    public String getName() {
        return "ticket";
    }
}
