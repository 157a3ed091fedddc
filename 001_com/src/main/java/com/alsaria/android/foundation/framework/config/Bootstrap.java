package com.alsaria.android.foundation.framework.config;

/**
 * Start-up settings of the framework.
 */
public final class Bootstrap {

    private Bootstrap() {
    }

    /**
     * Turns every debug switch of DebugConfig on or off together.
     */
    public static void setDebugMode(boolean debug) {
        DebugConfig.isDebug = debug;
        DebugConfig.DEBUG = debug;
        DebugConfig.debugMode = debug;
        DebugConfig.isDebuggable = debug;
    }
}
