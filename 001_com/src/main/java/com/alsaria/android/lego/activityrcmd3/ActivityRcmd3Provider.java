/*
 * Registers the activityRcmd3 component key with the component framework and returns a new
 * ActivityRcmd3View as its adapter on each createFramework call.
 */
package com.alsaria.android.lego.activityrcmd3;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 活动
 */

@ComponentProvider("activityRcmd3")
public class ActivityRcmd3Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ActivityRcmd3View();
    }
}
