/*
 * Registers HotDest5Content under the "hotDest5" key. createFramework returns a new instance on
 * each call.
 */
package com.alsaria.android.lego.hotDest5;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("hotDest5")
public class HotDest5Provider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new HotDest5Content();
    }
}
