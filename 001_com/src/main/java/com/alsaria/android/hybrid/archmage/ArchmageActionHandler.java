/*
 * Maps action strings to HybridTransfer calls and unpacks params by position.
 * "launchChannelActivity" and unknown actions return null.
 */
package com.alsaria.android.hybrid.archmage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.archmage.ArchmageService;

public class ArchmageActionHandler extends ArchmageService {

    @Override
    public Object invoke(@NonNull String action, @Nullable Object... params) {
        if ("startActivityWithInfo".equals(action)) {
            return HybridTransfer.openInfoTarget((Context) params[0], (CrumbInfoModel.Info) params[1], (String) params[2], (String) params[3]);
        }
        if ("startActivityWithUrl".equals(action)) {
            return HybridTransfer.startActivityUrl((Context) params[0], (String) params[1], (String) params[2], (boolean) params[3]);
        }
        if ("launchChannelActivity".equals(action)) {
            HybridTransfer.openPindaoChannel((Context) params[0], (CrumbInfoModel.Info) params[1]);
        }
        return null;
    }
}
