/*
 * Registers RefreshNavigationBar under component code navigationBar2; createFramework returns a
 * new instance on each call, and isReady always returns true.
 */
package com.alsaria.android.lego.navigationrefresh;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * Navigation bar，支持刷新
 */
@ComponentProvider(value = "navigationBar2")
public class RefreshNavigationBarProvider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new RefreshNavigationBar();
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
