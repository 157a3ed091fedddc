package com.alsaria.util;

/**
 * The name that part of the app calls {@link ToastUtil} by; it has all of its members.
 */
public final class TipUtil extends ToastUtil {

    private TipUtil() {
    }
}
