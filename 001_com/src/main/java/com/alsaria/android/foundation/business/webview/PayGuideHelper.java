package com.alsaria.android.foundation.business.webview;

import android.app.Activity;
import android.widget.Toast;

/**
 * What a page's Alipay payment tells the user when Alipay is not on the phone: the payment goes
 * on in Alipay's web cashier, and the app says so.
 */
public class PayGuideHelper {

    public static void onAlipayNotInstalled(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, "未安装支付宝，将在网页中完成支付", Toast.LENGTH_LONG).show();
    }
}
