/*
 * Loads the third-party switch values into a static field. They come from the text that
 * ThirdPartyService stored under CONFIG_KEY.
 */
package com.alsaria.android.foundation.business.controlpane;

import android.app.Application;

import com.alsaria.android.foundation.bean.controlpane.ConfigModel;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

/**
 * 第三方包的开关: 读取上次下发的配置(ThirdPartyService.startActionForConfig 存下的应答),
 * 无配置时各开关取 ConfigModel 的默认值
 */
public final class ThirdJarController {

    /**
     * Null until init runs.
     */
    private static ConfigModel.Data switches;

    private ThirdJarController() {
    }

    public static void init(Application application) {
        ConfigModel model = JsonUtils.fromJson(SharedPrefsUtil.getString2(application, ThirdPartyService.CONFIG_KEY), ConfigModel.class);
        // Data is an inner class, so the default needs an enclosing ConfigModel. A null model and
        // a model without data both fall back to this default.
        switches = model == null || model.data == null ? new ConfigModel().new Data() : model.data;
    }
}
