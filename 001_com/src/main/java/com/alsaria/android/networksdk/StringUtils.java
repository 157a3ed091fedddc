package com.alsaria.android.networksdk;

final class StringUtils {

    private StringUtils() {
    }

    /** null, "" and whitespace-only strings are blank */
    static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
