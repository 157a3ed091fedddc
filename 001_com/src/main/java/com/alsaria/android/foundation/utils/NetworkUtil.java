package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link NetworkUtils} by; it has all of its members.
 */
public final class NetworkUtil extends NetworkUtils {

    private NetworkUtil() {
    }
}
