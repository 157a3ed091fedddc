// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: constants.
package com.sina.weibo.sdk.constant;

public class WBConstants {
    public static final int SSO_DEFAULT_REQUEST_CODE = 32973;

    private WBConstants() {
    }

    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;

        private ErrorCode() {
        }
    }
}
