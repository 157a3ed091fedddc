// Stand-in for the Xiaomi push SDK, which no registry serves: result codes of commands.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0L;

    private ErrorCode() {
    }
}
