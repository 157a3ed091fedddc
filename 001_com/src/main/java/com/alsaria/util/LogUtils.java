package com.alsaria.util;

/**
 * The name that part of the app calls {@link LogUtil} by; it has all of its members.
 */
public final class LogUtils extends LogUtil {

    private LogUtils() {
    }
}
