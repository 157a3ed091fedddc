/*
 * Annotated with the "hotDest3" key, this provider returns a new HotDest3Component from each
 * createFramework call.
 */
package com.alsaria.android.lego.hotdest3;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 目的地地区推荐
 */
@ComponentProvider("hotDest3")
public class HotDest3Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new HotDest3Component();
    }
}
