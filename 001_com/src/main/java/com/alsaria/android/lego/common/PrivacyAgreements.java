/*
 * Opens one of four agreement pages in a hybrid web screen, choosing the page URL and its title
 * from an index.
 */
package com.alsaria.android.lego.common;

import android.content.Context;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.lego.R;

/**
 * 隐私协议组件
 */
public class PrivacyAgreements {
    /**
     * @param context
     * @param i       跳转的协议内容标识：0:免责声明；1:隐私保护声明； 2:会员服务协议；3超级会员协议
     */
    public static void showAgreement(Context context, int i) {
        // Formats the privacy_agreement string resource with i + 1, so index 0 fills in 1 and
        // index 3 fills in 4.
        String url = context.getString(R.string.privacy_agreement, i + 1);
        // An index outside 0 to 3 still formats a URL but opens nothing.
        switch (i) {
            case 0:
                HybridNavigator.startActivityWithUrl(context, url, "免责声明", false);
                break;
            case 1:
                HybridNavigator.startActivityWithUrl(context, url, "隐私保护声明", false);
                break;
            case 2:
                HybridNavigator.startActivityWithUrl(context, url, "会员服务协议", false);
                break;
            case 3:
                HybridNavigator.startActivityWithUrl(context, url, "超级会员协议", false);
                break;
        }
    }
}
