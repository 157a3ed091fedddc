// Stand-in for the speech SDK's engine settings (the in-tree com.quavador SDK ships without its
// core, which no registry serves). It keeps what the app sets; no engine reads the keys here.
package com.quavador;

import android.content.Context;

public class AIEngineConfig {
    private static Context context;
    private final boolean useService;
    private String appKey;
    private String secretKey;

    public AIEngineConfig(Context context, boolean useService) {
        AIEngineConfig.context = context.getApplicationContext();
        this.useService = useService;
    }

    /** The context of the last engine configured, or null before the first. */
    public static Context getContext() {
        return context;
    }

    public boolean getUseService() {
        return useService;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
