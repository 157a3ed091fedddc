package com.alsaria.android.foundation.framework.config;

/**
 * Build information and debug switches; the application sets the build fields at class load,
 * Bootstrap.setDebugMode the debug switches.
 */
public class DebugConfig {
    public static boolean enabled;
    public static boolean debug;
    public static boolean isDebug;
    public static boolean DEBUG;
    public static boolean debugMode;
    public static boolean isDebuggable;
    public static boolean isTestEnv;
    public static boolean cmDebug;
    public static String buildTime;
    public static String builder;
    public static String commitId;
    public static String buildNumber;
    public static String buildMode;
    public static String buildType;
    public static String buildId;
    public static String buildInfo;
    public static String channel;
}
