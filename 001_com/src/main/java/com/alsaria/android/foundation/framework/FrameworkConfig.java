package com.alsaria.android.foundation.framework;

/**
 * The framework's settings; DebugConfig holds the same switches as config.DebugConfig.
 */
public final class FrameworkConfig {

    private FrameworkConfig() {
    }

    public static class DebugConfig extends com.alsaria.android.foundation.framework.config.DebugConfig {
    }
}
