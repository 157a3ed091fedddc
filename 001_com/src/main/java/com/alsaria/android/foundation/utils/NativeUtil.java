/*
 * Declares native methods implemented in the LvNativeUtil library, which is loaded when the class
 * is first initialized.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;

/**
 * JNI工具
 */

public class NativeUtil {

    public static native boolean checkSign(Context context);

    /**
     * 获取secretKey
     */
    public static native String acquireSK(Context context);

    /**
     * 获取七鱼Key
     */
    public static native String acquireQiyuKey(Context context);

    static {
        System.loadLibrary("LvNativeUtil");
    }
}
