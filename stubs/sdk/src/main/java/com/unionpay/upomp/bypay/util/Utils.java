// Stand-in for the UnionPay payment SDK, which no registry serves: tells the old UPOMP plugin which
// app to return to.
package com.unionpay.upomp.bypay.util;

public class Utils {
    private Utils() {
    }

    /** No plugin runs here to read it. */
    public static void setPackageName(String name) {
    }
}
