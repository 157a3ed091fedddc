package com.alsaria.search.util;

import android.content.Context;

import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 搜索神策埋点: the clicks and exposures of one search result page, tied together by a batch id
 * that each new result page renews.
 */
public final class SearchSensorTracker {

    private static String searchBatchId = UUID.randomUUID().toString();

    private SearchSensorTracker() {
    }

    public static void refreshSearchBatchId() {
        searchBatchId = UUID.randomUUID().toString();
    }

    public static void reportSearchClick(Context context, Map<String, String> params) {
        Map<String, Object> properties = new HashMap<>();
        if (params != null) {
            properties.putAll(params);
        }
        properties.put("search_batch_id", searchBatchId);
        SensorsFacade.track("SearchResultClick", properties);
    }

    public static void reportSearchExposure(Context context) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("search_batch_id", searchBatchId);
        SensorsFacade.track("SearchResultExposure", properties);
    }
}
