package com.alsaria.util;

/**
 * Keys of values kept in the preferences.
 */
public final class PrefKeys {

    private PrefKeys() {
    }

    public enum PrefKey {
        /** The signed-in user's data, as JSON. */
        USER_INFOR
    }
}
