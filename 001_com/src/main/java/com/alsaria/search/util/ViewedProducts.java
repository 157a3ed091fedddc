/*
 * Keeps a static in-memory list of product ids marked viewed; isViewed also treats a null id as
 * viewed.
 */
package com.alsaria.search.util;

import java.util.ArrayList;
import java.util.List;

/**已浏览的产品
 */
public class ViewedProducts {

    final static List<String> viewedIds = new ArrayList<>();

    public static boolean isViewed(String productId) {
        return productId == null || viewedIds.contains(productId);
    }

    public static void markViewed(String productId) {
        viewedIds.add(productId);
    }
}
