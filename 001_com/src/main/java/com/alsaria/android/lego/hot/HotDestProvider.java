/*
 * Maps the "hotDest1" component key to HotRouteComponent, creating a new instance on each
 * createFramework call from the framework.
 */
package com.alsaria.android.lego.hot;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("hotDest1")
public class HotDestProvider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new HotRouteComponent();
    }
}
