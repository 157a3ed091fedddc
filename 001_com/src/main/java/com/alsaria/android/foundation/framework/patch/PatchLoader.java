/*
 * Keeps hot-fix patches in a "patch" folder under the app's files directory, which is created on
 * the first request for it, and installs a patch by giving its absolute path to Tinker's
 * upgrade-patch entry.
 */
package com.alsaria.android.foundation.framework.patch;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

/**
 * 热修复补丁：补丁文件放在应用文件目录的 patch 下，交给 Tinker 安装。
 */
public final class PatchLoader {

    private PatchLoader() {
    }

    public static File getPatchDir(Context context) {
        File dir = new File(context.getFilesDir(), "patch");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void loadPatch(Context context, File patch) {
        TinkerInstaller.onReceiveUpgradePatch(context, patch.getAbsolutePath());
    }
}
