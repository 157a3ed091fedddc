// Stand-in for the Baidu wallet (pay) SDK, which no registry serves: a text check, which the app
// uses for its own data.
package com.baidu.android.pay.util;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
