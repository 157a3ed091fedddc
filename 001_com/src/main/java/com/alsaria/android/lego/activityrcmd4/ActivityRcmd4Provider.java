/*
 * Registers the activityRcmd4 template id with the component framework; each createFramework call
 * returns a new ActivityRcmd4Component to render that template.
 */
package com.alsaria.android.lego.activityrcmd4;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 模板编号 : activityRcmd4
 */
@ComponentProvider("activityRcmd4")
public class ActivityRcmd4Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ActivityRcmd4Component();
    }
}
