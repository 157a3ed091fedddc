package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link JsonUtils} by; it has all of its members.
 */
public final class JacksonUtils extends JsonUtils {

    private JacksonUtils() {
    }
}
