package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link ArithmeticUtils} by; it has all of its members.
 */
public final class PriceUtil extends ArithmeticUtils {

    private PriceUtil() {
    }
}
