/*
 * Reports a smart bar by reflectively calling a static Build.hasSmartBar(). Any exception,
 * including a missing method, yields false.
 */
package com.tellevio.android.meizu.smartbar;

import java.lang.reflect.Method;

public class SmartBarUtils {

    public static boolean hasSmartBar() {
        try {
            // 通过反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            // The receiver is null because the looked-up method is static.
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }

        return false;
    }
}
