/*
 * Registers ThemeNav1Component with the component framework under the key "themeNav1", returning a
 * new instance from each createFramework call.
 */
package com.alsaria.android.lego.themenav1;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("themeNav1")
public class ThemeNav1Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ThemeNav1Component();
    }
}
