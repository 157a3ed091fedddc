package com.tellevio.android.Utils;

import com.alsaria.util.LogUtil;

/**
 * The older app's short name for {@link LogUtil}; p prints a line the same way.
 */
public final class S extends LogUtil {

    private S() {
    }

    public static void p(Object message) {
        log(message);
    }
}
