package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link StringUtils} by; it has all of its members.
 */
public final class StringUtil extends StringUtils {

    private StringUtil() {
    }
}
