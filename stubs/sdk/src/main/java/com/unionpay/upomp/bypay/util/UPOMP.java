// Stand-in for the UnionPay payment SDK, which no registry serves: the old UPOMP plugin's result.
// Payment is not rebuilt: no plugin answers, so there is no result (null) and the order stays
// unpaid, unless a test set one.
package com.unionpay.upomp.bypay.util;

public class UPOMP {
    private static String payResult;

    private UPOMP() {
    }

    /** Forgets the last result before a payment starts. */
    public static void init() {
        payResult = null;
    }

    public static String getPayResult() {
        return payResult;
    }

    /** For tests only: the result XML the plugin would leave. */
    public static void setTestPayResult(String result) {
        payResult = result;
    }
}
