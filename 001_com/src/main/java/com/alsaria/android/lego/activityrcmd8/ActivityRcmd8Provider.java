/*
 * Registers the activityRcmd8 template id with the component framework; each createFramework call
 * returns a new ActivityRcmd8Component instance.
 */
package com.alsaria.android.lego.activityrcmd8;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("activityRcmd8")
public class ActivityRcmd8Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ActivityRcmd8Component();
    }
}
