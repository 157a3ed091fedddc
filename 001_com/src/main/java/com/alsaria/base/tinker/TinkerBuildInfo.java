/*
 * Static build metadata for the base package; platform is the value that TinkerPatchListener
 * requires a patch's platform property to equal.
 */
package com.alsaria.base.tinker;

import com.alsaria.base.util.ClassVerifier;

public class TinkerBuildInfo {

    public static boolean debugEnabled = false;
    public static String  version      = "1.0";
    public static int     buildNumber  = 1;
    public static String  buildDescription = "I am the base apk";
    public static String buildId = "212ce4c0";
    public static String platform = "all";

    public TinkerBuildInfo() {
        if (ClassVerifier.enabled) {
        }
    }
    
}
