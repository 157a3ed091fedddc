/*
 * Sends analytics click events for the special-sale detail page. trackDetailClick first picks a
 * branch by the detail's product type, "TICKET", "ROUTE" or "CRUISE". It then matches the action
 * key against a fixed set of strings and sends one EventIdsVo id through EventTracker. The "visit"
 * key is the only one sent with trackFormattedEvent, carrying the product name; every other key is
 * sent as a bare event. A type or key outside these sets sends nothing.
 */
package com.alsaria.special.util;

import android.content.Context;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.special.model.SpecialDetailModel;

public class DetailEventTracker {
    /**
     * The match is exact and case-sensitive, and a null type gives false. A detail with no product
     * type therefore tracks nothing.
     */
    private static boolean isCruiseType(String type) {
        return "CRUISE".equals(type);
    }

    private static boolean isRouteType(String type) {
        return "ROUTE".equals(type);
    }

    private static boolean isTicketType(String type) {
        return "TICKET".equals(type);
    }

    /**
     * groupBuyDetail and index must be non-null: productType is read from the detail and equals is
     * called on index, so null throws NullPointerException. Keys share names across types but map
     * to different ids. For example, "buy" sends TMH309 for tickets, TMH411 for routes and TMH506
     * for cruises.
     */
    public static void trackDetailClick(Context context, String index, SpecialDetailModel.GroupBuyDetail groupBuyDetail){
        // Tickets accept nine keys: visit, tab0 to tab3, buy, date, k_remind and c_remind. There
        // are no layout, call, share or keep keys here, so those clicks send nothing for a ticket.
        if (isTicketType(groupBuyDetail.productType)) {
            if (index.equals("visit")) {
                EventTracker.trackFormattedEvent(context, EventIdsVo.TMH301, groupBuyDetail.productName);
            } else if (index.equals("tab0")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH305);
            } else if (index.equals("tab1")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH306);
            } else if (index.equals("tab2")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH307);
            } else if (index.equals("tab3")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH308);
            } else if (index.equals("buy")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH309);
            } else if (index.equals("date")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH302);
            } else if (index.equals("k_remind")) {
                // k_remind and c_remind appear in every branch, and each product type has its own
                // pair of ids for them.
                EventTracker.trackEvent(context, EventIdsVo.TMH519);
            } else if (index.equals("c_remind")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH520);
            }
        } else if(isRouteType(groupBuyDetail.productType)) {
            if (index.equals("visit")) {
                EventTracker.trackFormattedEvent(context, EventIdsVo.TMH401, groupBuyDetail.productName);
            } else if (index.equals("tab0")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH403);
            } else if (index.equals("tab1")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH521);
            } else if (index.equals("tab2")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH404);
            } else if (index.equals("tab3")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH405);
            } else if (index.equals("layout1")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH407);
            } else if (index.equals("layout2")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH408);
            } else if (index.equals("layout3")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH409);
            } else if (index.equals("layout4")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH410);
            } else if (index.equals("buy")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH411);
            } else if (index.equals("call")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH412);
            } else if (index.equals("share")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH413);
            } else if (index.equals("keep")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH414);
            } else if (index.equals("date")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH402);
            } else if (index.equals("k_remind")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH523);
            } else if (index.equals("c_remind")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH524);
            }
        } else if(isCruiseType(groupBuyDetail.productType)) {
            if (index.equals("visit")) {
                EventTracker.trackFormattedEvent(context, EventIdsVo.TMH501, groupBuyDetail.productName);
            } else if (index.equals("tab0")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH502);
            } else if (index.equals("tab1")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH503);
            } else if (index.equals("tab2")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH504);
            } else if (index.equals("tab3")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH505);
            } else if (index.equals("layout1")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH508);
            } else if (index.equals("layout2")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH509);
            } else if (index.equals("buy")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH506);
            } else if (index.equals("call")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH507);
            } else if (index.equals("share")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH510);
            } else if (index.equals("keep")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH511);
            } else if (index.equals("k_remind")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH525);
            } else if (index.equals("c_remind")) {
                EventTracker.trackEvent(context, EventIdsVo.TMH526);
            }
        }
    }
}
