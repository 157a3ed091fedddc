package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link ArithmeticUtils} by; it has all of its members.
 */
public final class MoneyUtils extends ArithmeticUtils {

    private MoneyUtils() {
    }
}
