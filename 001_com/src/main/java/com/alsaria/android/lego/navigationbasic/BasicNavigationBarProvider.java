/*
 * Registers BasicNavigationBar under component code navigationBar0; createFramework builds a new
 * instance on each call, and isReady always returns true.
 */
package com.alsaria.android.lego.navigationbasic;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 一般页面Navigation bar
 */
@ComponentProvider(value = "navigationBar0")
public class BasicNavigationBarProvider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new BasicNavigationBar();
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
