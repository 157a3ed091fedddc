// Stand-in for the UnionPay payment SDK, which no registry serves: starts a UnionPay payment.
// Payment is not rebuilt: the payment screen (UPPayActivity) answers at once with the payment's
// result, "cancel" unless a test has set another, and the activity gets it in onActivityResult
// under request code 10, extra "pay_result", as with the real plugin. No device wallet is present,
// so a wallet query answers with an error.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.unionpay.uppay.UPPayActivity;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;
    private static final int PLUGIN_VALID = 0;
    private static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return start(context, orderInfo, mode, null);
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode,
            String seType) {
        return start(context, orderInfo, mode, seType);
    }

    private static int start(Context context, String orderInfo, String mode, String seType) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, UPPayActivity.class)
                .putExtra(UPPayActivity.EXTRA_ORDER, orderInfo)
                .putExtra(UPPayActivity.EXTRA_MODE, mode)
                .putExtra(UPPayActivity.EXTRA_SE_TYPE, seType);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }

    public static void getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onError(null, null, "01", "no device wallet"));
    }
}
