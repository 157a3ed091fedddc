package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link AppUtils} by; it has all of its members.
 */
public final class PackageUtil extends AppUtils {

    private PackageUtil() {
    }
}
