package com.alsaria.util;

/**
 * Keys of the data the app caches locally.
 */
public final class CacheConstants {

    private CacheConstants() {
    }

    public enum CacheKey {
        /** The travel guides of all cities. */
        RAIDERSALLDATA,
        /** The travel guides of one city. */
        RAIDERS,
        /** The group-buy filters. */
        GROUPON_FILTER
    }
}
