// Stand-in for the SwiftPass (swiftfintech) pay plugin, which no registry serves: its trade types.
package com.swiftfintech.pay;

public class MainApplication {
    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";

    private MainApplication() {
    }
}
