/*
 * Registers the adapter under the "headline2" key and builds a new Headline2Adapter each time the
 * framework asks for one.
 */
package com.alsaria.android.lego.headline2;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 标题模块
 */
@ComponentProvider("headline2")
public class Headline2Provider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new Headline2Adapter();
    }
}
