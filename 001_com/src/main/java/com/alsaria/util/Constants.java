package com.alsaria.util;

/**
 * Keys of values kept in the preferences.
 */
public final class Constants {

    private Constants() {
    }

    public enum SharedPrefKey {
        /** The signed-in user's data, as JSON. */
        USER_INFOR
    }
}
