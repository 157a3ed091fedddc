/*
 * Registers the "activityRcmd1" component key and supplies a new NearbyRimComponent as its adapter
 * each time one is created.
 */
package com.alsaria.android.lego.rimsale;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider(value = "activityRcmd1")
public class ActivityRcmdProvider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new NearbyRimComponent();
    }
}
