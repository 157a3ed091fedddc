/*
 * Builds the look of search result rows. addTagView appends a colored tag to a FlowLayout through
 * TagViews. saveSearchProductId records an opened product in ViewedProducts, and
 * applyProductTextColor reads that record to choose the title color, so opening a product changes
 * its title color the next time its row is bound.
 */
package com.alsaria.search.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.alsaria.android.lego.common.TagViews;
import com.alsaria.route.ns.base.FlowLayout;

/**
 * The tags of a search result row, and its title greyed once the product was opened.
 */
public final class SearchTagHelper {

    private SearchTagHelper() {
    }

    public static void addTagView(Context context, FlowLayout layout, String text, String tagColor) {
        TagViews.addTag(context, layout, text, tagColor);
    }

    public static void applyProductTextColor(Context context, TextView titleView, String productId) {
        // A viewed product's title is grey #999999, otherwise dark #333333.
        titleView.setTextColor(ViewedProducts.isViewed(productId) ? Color.parseColor("#999999") : Color.parseColor("#333333"));
    }

    public static void saveSearchProductId(Context context, String productId) {
        // Marking the product here is what makes applyProductTextColor grey its title later.
        ViewedProducts.markViewed(productId);
    }
}
