package com.alsaria.util;

import com.alsaria.android.foundation.utils.StringUtils;

/**
 * The name that part of the app calls {@link StringUtils} by; it has all of its members.
 */
public final class StringUtils2 extends StringUtils {

    private StringUtils2() {
    }
}
