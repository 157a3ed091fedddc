package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link DisplayUtils} by; it has all of its members.
 */
public final class DimensionUtils extends DisplayUtils {

    private DimensionUtils() {
    }
}
