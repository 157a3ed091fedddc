/*
 * Registers the "themeNav4" component id and returns a new ThemeNavHolder each time the framework
 * asks for one.
 */
package com.alsaria.android.lego.themenav;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("themeNav4")
public class ThemeNavProvider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ThemeNavHolder();
    }
}
