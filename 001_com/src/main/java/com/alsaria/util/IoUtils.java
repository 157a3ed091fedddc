package com.alsaria.util;

import com.alsaria.android.foundation.utils.FileUtils;

/**
 * The name that part of the app calls {@link FileUtils} by; it has all of its members.
 */
public final class IoUtils extends FileUtils {

    private IoUtils() {
    }
}
