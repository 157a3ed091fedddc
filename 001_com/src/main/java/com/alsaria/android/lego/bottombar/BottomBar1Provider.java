/*
 * Binds the "bottomBar1" component key to a factory that hands the component framework a fresh
 * BottomBar1Component on every createFramework call.
 */
package com.alsaria.android.lego.bottombar;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("bottomBar1")
public class BottomBar1Provider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new BottomBar1Component();
    }
}
