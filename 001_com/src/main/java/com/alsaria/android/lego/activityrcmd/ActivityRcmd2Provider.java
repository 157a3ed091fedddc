/*
 * Registers ActivityRcmd2Component with the component framework under the key "activityRcmd2", and
 * createFramework returns a new instance.
 */
package com.alsaria.android.lego.activityrcmd;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("activityRcmd2")
public class ActivityRcmd2Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ActivityRcmd2Component();
    }
}
