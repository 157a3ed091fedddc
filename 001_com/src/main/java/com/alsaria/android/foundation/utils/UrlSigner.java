package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link Md5Utils} by; it has all of its members.
 */
public final class UrlSigner extends Md5Utils {

    private UrlSigner() {
    }
}
