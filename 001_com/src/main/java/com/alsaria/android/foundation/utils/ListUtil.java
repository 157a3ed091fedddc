package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link CollectionUtils} by; it has all of its members.
 */
public final class ListUtil extends CollectionUtils {

    private ListUtil() {
    }
}
