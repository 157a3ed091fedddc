/*
 * Registers the activityRcmd5 template id with the component framework; each createFramework call
 * hands out a new ActivityRcmd5Component.
 */
package com.alsaria.android.lego.activityrcmd5;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 功能描述: 六宫格 img
 * 模板编号 : activityRcmd5
 */
@ComponentProvider("activityRcmd5")
public class ActivityRcmd5Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ActivityRcmd5Component();
    }
}
