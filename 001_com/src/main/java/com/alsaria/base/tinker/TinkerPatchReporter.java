/*
 * Forwards each patch event Tinker reports to the default handling and then to TinkerReport, so
 * statistics record service starts, each kind of failure, and the final result. Every override
 * calls super first. The start and result hooks also notify UpgradePatchRetry, the retry helper
 * that TinkerPatchListener queries.
 */
package com.alsaria.base.tinker;

import android.content.Context;
import android.content.Intent;

import com.alsaria.base.util.ClassVerifier;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class TinkerPatchReporter extends DefaultPatchReporter {
    public TinkerPatchReporter(Context context) {
        super(context);
        if (ClassVerifier.enabled) {
        }
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        TinkerReport.reportServiceStart();
        // Paired with onPatchServiceResult in onPatchResult, so the retry helper sees both the
        // start and the end of a patch run.
        UpgradePatchRetry.getInstance(context).onPatchServiceStart(intent);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        super.onPatchDexOptFail(patchFile, dexFiles, t);
        TinkerReport.reportDexOptFail(t);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        TinkerReport.reportPatchException(e);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        TinkerReport.reportInfoCorrupted();
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        // The check's error code is forwarded so that reports can tell failure kinds apart.
        TinkerReport.reportPackageCheckFail(errorCode);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        // Argument order differs here: cost comes before success, the reverse of this method's own
        // parameters.
        TinkerReport.reportPatchResult(cost,success);
        UpgradePatchRetry.getInstance(context).onPatchServiceResult();
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo,filename, fileType);
        // Only the file type is reported; the file names go to super alone.
        TinkerReport.reportExtractFail(fileType);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        TinkerReport.reportVersionCheckFail();
     }
}
