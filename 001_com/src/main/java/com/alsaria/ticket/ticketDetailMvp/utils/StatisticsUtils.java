/*
 * Posts one referral statistic through ReferHandler whose only parameter is the given product ID
 * under the key productId.
 */
package com.alsaria.ticket.ticketDetailMvp.utils;

import android.content.Context;

import com.alsaria.android.foundation.statistic.refer.ReferHandler;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtils {
    public static void trackProductId(Context context, String productId) {
        Map<String, String> statisticsMap = new HashMap<>();
        statisticsMap.put("productId", productId);
        ReferHandler.postRefer(context, "", statisticsMap);
    }
}
