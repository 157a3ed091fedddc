/*
 * All three methods have empty bodies, so every call to them logs nothing.
 */
package com.alsaria.android.ui.log;

public class Logger {

    public static void log(String msg) {
    }

    public static void logTagged(String tag, String msg) {
    }

    public static void logEvent(String tag, String msg) {
    }
}
