package com.alsaria.android.lego.themenav2;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.android.lego.themenav1.ThemeNav1Component;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * Registers the "themeNav2" template id. It has no layout of its own and shows its channel
 * elements as the paged theme navigation grid of themeNav1.
 */
@ComponentProvider("themeNav2")
public class ThemeNav2Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ThemeNav1Component();
    }
}
