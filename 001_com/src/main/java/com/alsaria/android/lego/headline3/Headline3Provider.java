/*
 * Registers the adapter under the "headline3" key and builds a new Headline3Adapter each time the
 * framework asks for one.
 */
package com.alsaria.android.lego.headline3;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 标题模块
 */
@ComponentProvider("headline3")
public class Headline3Provider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new Headline3Adapter();
    }
}
