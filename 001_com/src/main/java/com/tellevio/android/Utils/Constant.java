package com.tellevio.android.Utils;

/**
 * Settings of the older app. The keys of outside services (the voice engine, the Weibo app) are
 * not part of this code and stay empty, so those services answer as for an unknown app.
 */
public final class Constant {

    /** Test builds skip the offline city cache and always ask the server. */
    public static boolean testMode = false;

    /** The voice engine's app key and secret. */
    public static String partnerId = "";
    public static String partnerSecret = "";

    /** The Weibo app's secret. */
    public static String sinaAppSecret = "";

    private Constant() {
    }
}
