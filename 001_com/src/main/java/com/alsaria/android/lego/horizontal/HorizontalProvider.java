package com.alsaria.android.lego.horizontal;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * Registers the horizontal event row under the template key activityRcmd7; each createFramework
 * call builds a new HorizontalComponent.
 */
@ComponentProvider("activityRcmd7")
public class HorizontalProvider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new HorizontalComponent();
    }
}
