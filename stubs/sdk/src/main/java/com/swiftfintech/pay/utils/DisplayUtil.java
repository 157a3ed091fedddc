// Stand-in for the SwiftPass (swiftfintech) pay plugin, which no registry serves: screen sizes and
// dp conversion, which the app uses for its own layout.
package com.swiftfintech.pay.utils;

import android.content.Context;

public class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
