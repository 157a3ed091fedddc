/*
 * Holds one process-wide pair of product IDs, written by saveProductId and read by
 * resolveProductId, so a detail page reopened with FLAG_ACTIVITY_CLEAR_TOP can switch product.
 */
package com.alsaria.ticket.ticketDetailMvp.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class DeepLinkHelper {
    private static final ProductIdCache cache = new ProductIdCache();

    public static void saveProductId(String productId, String sourceProductId) {
        cache.sourceProductId = sourceProductId;
        cache.productId = productId;
    }

    /**
     * Keeps the incoming ID unless CLEAR_TOP is set and the ID is empty or equals the saved
     * source; then a saved target replaces it, in the bundle too. Example: source A, target B,
     * incoming A gives B.
     */
    public static String resolveProductId(Intent intent, Bundle bundle, String productId) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return productId;

        if (!TextUtils.isEmpty(productId) && !productId.equals(cache.sourceProductId)) {
            return productId;
        }

        if (TextUtils.isEmpty(cache.productId)) return productId;
        bundle.putString("productId", cache.productId);
        return cache.productId;
    }

    private static class ProductIdCache {
        private String sourceProductId;
        private String productId;
    }
}
