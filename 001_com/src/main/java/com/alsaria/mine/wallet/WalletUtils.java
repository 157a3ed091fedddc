/*
 * Static helpers for wallet screens: checking whether WeChat Pay can be used, and switching an
 * EditText between the default bold and normal typefaces.
 */
package com.alsaria.mine.wallet;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.EditText;

import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;

public class WalletUtils {

    /**
     * True only when the type is the native WeChat unified-order value and the availability check
     * passes; any other value, null included, gives false.
     */
    public static boolean isWeixinPayAvailable(Activity context, String wxunified) {
        if ("WEIXIN_UNIFIED_ORDER_ANDROID".equals(wxunified)) { //微信原生支付
            return PayNavigationHelper.checkWeChatAvailable(context);
        }
        return false;
    }


    public static void setBoldTypeface(EditText et) {
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        et.setTypeface(typeface);
    }

    public static void setNormalTypeface(EditText et) {
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        et.setTypeface(typeface);
    }
}
