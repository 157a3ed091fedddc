/*
 * Provides the fragment as a LvmmWebFragment and passes hot-patch install and clean requests to
 * Tinker; init does nothing.
 */
package com.tellevio.android;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alsaria.android.foundation.business.service.AppService;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.alsaria.base.util.ClassVerifier;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

public class AppServiceImpl implements AppService {

    public AppServiceImpl() {
        if(ClassVerifier.PREVENT_VERIFY){
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment createFragment() {
        return new LvmmWebFragment();
    }

    @Override
    public void installPatch(Context context, File patch) {
        if (context == null || patch == null) {
            return;
        }
        String patchPath = patch.getAbsolutePath();
        // Only a file whose absolute path contains "_tinker_patch.jar" reaches Tinker. Null
        // arguments and any other file return without effect.
        if (StringUtils.isBlank(patchPath) || !patchPath.contains("_tinker_patch.jar")) {
            return;
        }
        TinkerInstaller.onReceiveUpgradePatch(context, patchPath);
    }

    @Override
    public void cleanPatch2(Context context) {
        // Removes the applied patch through Tinker's instance for this context.
        Tinker.with(context).cleanPatch();
    }
}
