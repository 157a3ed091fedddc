package com.alsaria.search.util;

import android.content.Context;

import com.alsaria.android.foundation.statistic.umeng.Analytics;

/**
 * 搜索统计: where a search was entered from, what was typed there, which result tab and category
 * were opened; each is logged as an event with its label.
 */
public final class SearchEventTracker {

    private SearchEventTracker() {
    }

    public static void trackEntrySource(Context context, String from) {
        Analytics.logEventWithLabel(context, "search_entry", from);
    }

    public static void trackEntrySourceAlt(Context context, String from) {
        Analytics.logEventWithLabel(context, "search_entry_button", from);
    }

    public static void trackSearchInput(Context context, String from) {
        Analytics.logEventWithLabel(context, "search_input", from);
    }

    public static void trackSearchTab(Context context, String tab) {
        Analytics.logEventWithLabel(context, "search_tab", tab);
    }

    public static void recordCategoryClick(Context context, String categoryCode) {
        Analytics.logEventWithLabel(context, "search_category", categoryCode);
    }
}
