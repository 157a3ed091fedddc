package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link PinyinUtils} by; it has all of its members.
 */
public final class PinyinUtil extends PinyinUtils {

    private PinyinUtil() {
    }
}
