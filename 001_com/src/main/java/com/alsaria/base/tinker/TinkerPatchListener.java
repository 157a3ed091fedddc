/*
 * Screens incoming patch files before Tinker applies them. patchCheck runs a chain of checks in
 * order: the library default, TinkerUtils.checkPatchCondition with the app's memory class, a
 * stored failure count for the patch MD5, a match against the currently loaded version, the
 * upgrade-retry check, and a platform match against TinkerBuildInfo.platform. Each check runs only
 * while the code is still 0, so the first failure decides the returned code. The outcome is
 * reported through TinkerReport before returning.
 */
package com.alsaria.base.tinker;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.alsaria.base.util.ClassVerifier;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.util.Properties;

public class TinkerPatchListener extends DefaultPatchListener {
    private static final String TAG = "Tinker.SamplePatchListener";

    /**
     * The per-app memory class in megabytes, read once in the constructor and passed to
     * checkPatchCondition.
     */
    private final int memoryClassMb;

    public TinkerPatchListener(Context context) {
        super(context);
        if (ClassVerifier.enabled) {
        }
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        memoryClassMb = am.getMemoryClass();
        TinkerLog.i(TAG, "application maxMemory:" + memoryClassMb);
    }

    @Override
    public int patchCheck(String path, String md5) {
        File file = new File(path);

        TinkerLog.i(TAG, "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(file));

        int returnCode = super.patchCheck(path, md5);
        if (returnCode == 0) {
            returnCode = TinkerUtils.checkPatchCondition(62914560L, memoryClassMb);
        }
        if (returnCode == 0) {
            String patchMd5 = SharePatchFileUtil.getMD5(file);
            // reject patches that already failed to merge too often
            SharedPreferences sharedPreferences = context.getSharedPreferences("tinker_share_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // Counts are read from tinker_share_config, keyed by the patch MD5; a value of 3 or
            // more gives -9 and skips the loaded-version check.
            if (sharedPreferences.getInt(patchMd5, 0) >= 3) {
                returnCode = -9;
            } else {
                Tinker tinker = Tinker.with(context);
                if (tinker.isTinkerLoaded()) {
                    TinkerLoadResult loadResult = tinker.getTinkerLoadResultIfPresent();
                    if (loadResult != null) {
                        // Gives -8 when the patch MD5 equals the version Tinker reports as
                        // currently loaded.
                        if (patchMd5.equals(loadResult.currentVersion)) {
                            returnCode = -8;
                        }
                    }
                }
            }

            // check upgrade retry
            if (returnCode == 0) {
                // Gives -10 when the retry helper rejects this MD5.
                if (!UpgradePatchRetry.getInstance(context).onPatchListenerCheck(patchMd5)) {
                    returnCode = -10;
                }
            }
        }

        // check patch platform
        if (returnCode == 0) {
            // An unreadable package meta and a missing or different platform property both give
            // -11.
            Properties properties = ShareTinkerInternals.fastGetPatchPackageMeta(file);
            if (null == properties) {
                returnCode = -11;
            }
            else {
                String platform = properties.getProperty("platform");
                TinkerLog.i(TAG, "get platform:" + platform);
                if (null == platform || !platform.equals(TinkerBuildInfo.platform)) {
                    returnCode = -11;
                }
            }
        }
        
        // Reports whether the patch passed every check (code 0) before the code goes back to the
        // caller.
        TinkerReport.reportTryApply(returnCode == 0);
        return returnCode;
    }
}
