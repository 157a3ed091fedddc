/*
 * Sends messages to android.util.Log at the debug, info, warn and error levels unless the shared
 * settings' level is NONE. One static Settings object holds the default tag, the thread-name
 * prefix switch, the number of stack frames to append and the level. init(tag) replaces that
 * object with fresh defaults and returns it for chained changes. The Object overloads log
 * String.valueOf of their argument at debug level under the stored tag.
 */
package com.alsaria.android.foundation.utils;

import android.util.Log;

/**
 * The log back end: android.util.Log filtered by the level set through init(tag).
 */
public final class Logger {

    public enum LogLevel {
        FULL, NONE
    }

    /** The settings that init returns, changed in a chain. */
    public static final class Settings {
        private String tag = "alsaria";
        /**
         * Zero or less appends no stack frames.
         */
        private int methodCount = 0;
        private boolean showThreadInfo = true;
        private LogLevel logLevel = LogLevel.FULL;

        public Settings methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings hideThreadInfo() {
            this.showThreadInfo = false;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    private static Settings settings = new Settings();

    private Logger() {
    }

    /**
     * Each call discards all earlier settings, so changes made through a Settings returned earlier
     * no longer take effect.
     */
    public static Settings init(String tag) {
        settings = new Settings();
        settings.tag = tag;
        return settings;
    }

    private static String text(String tag, String message) {
        // A null message is logged as the text "null" instead of failing.
        String text = message == null ? "null" : message;
        if (settings.showThreadInfo) {
            text = "[" + Thread.currentThread().getName() + "] " + text;
        }
        if (settings.methodCount > 0) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            StringBuilder sb = new StringBuilder(text);
            // Starting at 2 skips the frames of text and the level method that called it; with
            // methodCount 2, trace[2] and trace[3] are appended, stopping early if the trace is
            // shorter.
            for (int i = 2; i < trace.length && i < 2 + settings.methodCount; i++) {
                sb.append("\n    at ").append(trace[i]);
            }
            text = sb.toString();
        }
        return text;
    }

    /**
     * Only NONE silences output; FULL lets every level through.
     */
    private static boolean on() {
        return settings.logLevel != LogLevel.NONE;
    }

    public static void debug(String tag, String message) {
        if (on()) {
            Log.d(tag, text(tag, message));
        }
    }

    public static void info(String tag, String message) {
        if (on()) {
            Log.i(tag, text(tag, message));
        }
    }

    public static void warn(String tag, String message) {
        if (on()) {
            Log.w(tag, text(tag, message));
        }
    }

    public static void error(String tag, String message) {
        if (on()) {
            Log.e(tag, text(tag, message));
        }
    }

    public static void exception(String tag, String message, Throwable throwable) {
        if (on()) {
            Log.e(tag, text(tag, message), throwable);
        }
    }

    public static void log(Object message) {
        debug(settings.tag, String.valueOf(message));
    }

    public static void debug(Object message) {
        debug(settings.tag, String.valueOf(message));
    }

    public static void d(Object message) {
        debug(settings.tag, String.valueOf(message));
    }
}
