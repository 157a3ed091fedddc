package com.alsaria.base.tinker;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * The record of what became of the patches the app received: each step of a patch's check and
 * merge is written to Tinker's log (the app's log, through the log it hands Tinker at its start).
 */
public final class TinkerReport {
    private static final String TAG = "Tinker.TinkerReport";

    private TinkerReport() {
    }

    public static void reportTryApply(boolean success) {
        TinkerLog.i(TAG, "try to apply a patch: %s", success ? "accepted" : "refused");
    }

    public static void reportServiceStart() {
        TinkerLog.i(TAG, "patch service started");
    }

    public static void reportDexOptFail(Throwable t) {
        TinkerLog.e(TAG, "patch dex optimisation failed: %s", t);
    }

    public static void reportPatchException(Throwable e) {
        TinkerLog.e(TAG, "patch failed with an exception: %s", e);
    }

    public static void reportInfoCorrupted() {
        TinkerLog.e(TAG, "patch info corrupted");
    }

    public static void reportPackageCheckFail(int errorCode) {
        TinkerLog.e(TAG, "patch package check failed: %d", errorCode);
    }

    public static void reportPatchResult(long cost, boolean success) {
        TinkerLog.i(TAG, "patch %s in %d ms", success ? "applied" : "failed", cost);
    }

    public static void reportExtractFail(int fileType) {
        TinkerLog.e(TAG, "patch extraction failed, file type %d", fileType);
    }

    public static void reportVersionCheckFail() {
        TinkerLog.e(TAG, "patch version check failed");
    }
}
