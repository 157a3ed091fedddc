/*
 * Registers HotDest4Content under the "hotDest4" key. createFramework returns a new instance on
 * each call.
 */
package com.alsaria.android.lego.hotDest4;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("hotDest4")
public class HotDest4Provider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new HotDest4Content();
    }
}
