/*
 * Resolves short class names to the payment, WeChat pay entry and face-liveness activity classes
 * for the module named "orderpay". Activator_$$_ registers it with the runtime. resolveClass
 * compares the given string exactly against eight fixed simple names and returns the first match.
 */
package com.alsaria.orderpay;

import com.tellevio.android.wxapi.WXPayEntryActivity;
import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.orderpay.activity.BookOrderGradationPayActivity;
import com.alsaria.orderpay.activity.BookOrderPayVSTActivity;
import com.alsaria.orderpay.activity.OrderPayFinishActivity;
import com.alsaria.orderpay.activity.WebViewPayActivity;
import com.alsaria.orderpay.firstswimpay.FirstSwimPayActivity;
import com.megvii.liveness.FaceDetectorActivity;
import com.megvii.liveness.FaceLoadingActivity;

/**
 * 模块路由
 **/
public final class OrderPayModuleRouter implements ClassLocator {
    @Override
    public String getName() {
        return "orderpay";
    }

    @Override
    public Class<?> resolveClass(String className) {
        // Each comparison calls equals on the literal, so a null className matches nothing and
        // falls through.
        if ("WXPayEntryActivity".equals(className)) {
            return WXPayEntryActivity.class;
        } else if ("BookOrderGradationPayActivity".equals(className)) {
            return BookOrderGradationPayActivity.class;
        } else if ("BookOrderPayVSTActivity".equals(className)) {
            return BookOrderPayVSTActivity.class;
        } else if ("OrderPayFinishActivity".equals(className)) {
            return OrderPayFinishActivity.class;
        } else if ("WebViewPayActivity".equals(className)) {
            return WebViewPayActivity.class;
        } else if ("FirstSwimPayActivity".equals(className)) {
            return FirstSwimPayActivity.class;
        } else if ("FaceDetectorActivity".equals(className)) {
            return FaceDetectorActivity.class;
        } else if ("FaceLoadingActivity".equals(className)) {
            return FaceLoadingActivity.class;
        }
        // Any unknown name, including a different case such as "webviewpayactivity", resolves to
        // null.
        return null;
    }
}
