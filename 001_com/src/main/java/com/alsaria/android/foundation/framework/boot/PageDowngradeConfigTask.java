/*
 * Requests the native-page downgrade config and rebuilds AppState.historyKeys and
 * AppState.searchKeys from it. For each entry, the action goes into historyKeys and the H5 URL
 * into searchKeys, so entries at the same index belong together. Both lists are cleared on every
 * outcome. As a result, a failed request or an unusable response leaves them empty rather than
 * holding entries from before.
 */
package com.alsaria.android.foundation.framework.boot;

import android.app.Application;
import android.os.Bundle;

import com.alsaria.android.archmage.runtime.SimpleBootTask;
import com.alsaria.android.foundation.bean.NativePageDowngradeConfig;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;

import java.util.List;

public class PageDowngradeConfigTask extends SimpleBootTask {

    @Override
    protected void runTask(Application application, Bundle param) {
        ApiProvider.request(application, Urls.UrlEnum.NATIVE_PAGE_DOWNGRADE_CONFIG, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String resp) {
                AppLogger.logDebugWithTag("NativePageDowngradeConfigTask", "resp:" + resp);
                // Clearing comes before parsing, so a null config or a null data list returns with
                // both lists empty.
                AppState.historyKeys.clear();
                AppState.searchKeys.clear();
                NativePageDowngradeConfig config = JsonUtils.fromJson(resp, NativePageDowngradeConfig.class);

                if (config == null) {
                    return;
                }
                List<NativePageDowngradeConfig.DataEntity> list = config.getData();
                if (list == null) {
                    return;
                }
                for (NativePageDowngradeConfig.DataEntity item : list) {
                    // Both lists are filled in lockstep. Example: entries (A, urlA) and (B, urlB)
                    // give historyKeys [A, B] and searchKeys [urlA, urlB].
                    AppState.historyKeys.add(item.getAction());
                    AppState.searchKeys.add(item.getH5Url());
                }
            }

            @Override
            public void onFailure(int errCode, Throwable e) {
                AppLogger.logDebugWithTag("NativePageDowngradeConfigTask", errCode + " fail err:" + e);
                AppState.historyKeys.clear();
                AppState.searchKeys.clear();
            }

        });

    }

}
