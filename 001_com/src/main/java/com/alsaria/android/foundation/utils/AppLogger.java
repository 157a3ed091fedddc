/*
 * Static logging facade whose every call is dropped unless one class-wide flag is on.
 * setEnabled(true) sets the flag and configures Logger with the tag "alsaria", no method lines and
 * no thread info. Each logging method then checks the flag and forwards to a Logger level method,
 * using the "alsaria" tag when none is given. Many methods are plain aliases that route to
 * logDebug, logInfo or log(tag, string).
 */
package com.alsaria.android.foundation.utils;

/**
 * Log functions<br/>
 * USE MORE <code>Tag</code> to distinguish logs
 *
 */
public final class AppLogger {
    /**
     * Off by default, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    public static final void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
        if (enabled) {
            // Logger is configured only when enabling. setEnabled(false) just clears the flag and
            // leaves that setup in place, and enabling again runs init again.
            Logger.init("alsaria").methodCount(0).hideThreadInfo().logLevel(enabled ? Logger.LogLevel.FULL : Logger.LogLevel.NONE);
        }
    }

    public static void logInfo(String string) {
        if (enabled) {
            Logger.info(defaultTag(), string);
        }
    }

    public static void logDebug(String string) {
        if (enabled) {
            Logger.debug(defaultTag(), string);
        }
    }

    public static void logWarn(String string) {
        if (enabled) {
            Logger.warn(defaultTag(), string);
        }
    }

    public static void logError(String string) {
        if (enabled) {
            Logger.error(defaultTag(), string);
        }
    }

    public static void logException(String string, Exception exception) {
        if (enabled) {
            Logger.exception(defaultTag(), string, exception);
        }
    }

    public static void logInfoWithTag(String tag, String string) {
        if (enabled) {
            Logger.debug(tag, string);
        }
    }

    public static void logDebugWithTag(String tag, String string) {
        if (enabled) {
            Logger.info(tag, string);
        }
    }

    public static void logWarnWithTag(String tag, String string) {
        if (enabled) {
            Logger.error(tag, string);
        }
    }

    /**
     * The untagged aliases log, debug, d and trace all end in logDebug, so they share the default
     * tag.
     */
    public static void log(String string) {
        logDebug(string);
    }

    public static void log(String tag, String string) {
        if (enabled) {
            Logger.debug(tag, string);
        }
    }

    public static void debug(String string) {
        logDebug(string);
    }

    public static void debug(String tag, String string) {
        log(tag, string);
    }

    public static void d(String string) {
        logDebug(string);
    }

    public static void info(String string) {
        logInfo(string);
    }

    public static void i(String string) {
        logInfo(string);
    }

    public static void trace(String string) {
        logDebug(string);
    }

    public static void logDebug(String tag, String string) {
        log(tag, string);
    }

    public static void logWarn(String tag, String string) {
        if (enabled) {
            Logger.warn(tag, string);
        }
    }

    private static String defaultTag() {
        return "alsaria";
    }

}
