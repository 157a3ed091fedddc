package com.alsaria.android.http;

/**
 * Argument checks used across the http client.
 */
final class Preconditions {

    private Preconditions() {
    }

    static <T> T checkNotNull(T ref, String name) {
        if (ref == null) {
            throw new NullPointerException(name + " should not be null");
        }
        return ref;
    }

    /** null, "" and blank strings count as empty */
    static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
