// Stand-in for the Baidu wallet (pay) SDK, which no registry serves: dp conversion, which the app
// uses for its own layout.
package com.baidu.android.pay.util;

import android.content.Context;

public class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
