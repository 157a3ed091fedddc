package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link SharedPrefsUtil} by; it has all of its members.
 */
public final class SharedPreferencesUtil extends SharedPrefsUtil {

    private SharedPreferencesUtil() {
    }
}
