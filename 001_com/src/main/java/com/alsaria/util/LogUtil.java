/*
 * Many static entry points each turn the message into text with String.valueOf and pass it to
 * android.util.Log. Most log at debug level; verbose, info, i, logInfo and infoWithTag log at
 * their own levels, and error, logError and logException log at error level. Every overload
 * without a tag argument uses TAG.
 */
package com.alsaria.util;

import android.util.Log;

/**
 * Debug logging through android.util.Log under the app's tag, or under the tag a call gives.
 */
public class LogUtil {

    /**
     * The tag for every method that takes no tag argument.
     */
    public static final String TAG = "alsaria";

    /**
     * Being protected, the class cannot be built from outside its package but can still be
     * subclassed.
     */
    protected LogUtil() {
    }

    private static String text(Object message) {
        // String.valueOf turns a null message into "null", so logging null does not throw.
        return String.valueOf(message);
    }

    public static void log(Object message) {
        Log.d(TAG, text(message));
    }

    public static void log(String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void debug(Object message) {
        Log.d(TAG, text(message));
    }

    public static void debug(String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void d(Object message) {
        Log.d(TAG, text(message));
    }

    public static void d(String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void debugMsg(Object message) {
        Log.d(TAG, text(message));
    }

    public static void logDebug(Object message) {
        Log.d(TAG, text(message));
    }

    public static void logDebug(String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void logMessage(Object message) {
        Log.d(TAG, text(message));
    }

    public static void print(Object message) {
        Log.d(TAG, text(message));
    }

    public static void logWithTag(String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void logTag(String tag, Object message) {
        Log.d(tag, text(message));
    }

    public static void verbose(Object message) {
        Log.v(TAG, text(message));
    }

    public static void info(Object message) {
        Log.i(TAG, text(message));
    }

    public static void i(Object message) {
        Log.i(TAG, text(message));
    }

    public static void logInfo(Object message) {
        Log.i(TAG, text(message));
    }

    public static void logInfo(String tag, Object message) {
        Log.i(tag, text(message));
    }

    public static void infoWithTag(String tag, Object message) {
        Log.i(tag, text(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag, text(message));
    }

    public static void logError(Object message) {
        Log.e(TAG, text(message));
    }

    public static void logError(String tag, Object message) {
        Log.e(tag, text(message));
    }

    public static void logException(String message, Throwable throwable) {
        // The message is passed without String.valueOf, and Log.e appends the throwable's stack
        // trace to it.
        Log.e(TAG, message, throwable);
    }
}
