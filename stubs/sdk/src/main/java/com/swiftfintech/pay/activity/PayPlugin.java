// Stand-in for the SwiftPass (swiftfintech) pay plugin, which no registry serves: starts a payment
// in a WeChat mini program. Payment is not rebuilt: there is no WeChat here, so nothing starts and
// the order stays unpaid.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {
    private PayPlugin() {
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
    }
}
