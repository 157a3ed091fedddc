/*
 * Registers under the key prodRcmd4 and gives the framework a new AlikeComponent each time
 * createFramework is called.
 */
package com.alsaria.android.lego.t;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 看了还看组件的提供者
 */
@ComponentProvider(value = "prodRcmd4")
public class AlikeComponentProvider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new AlikeComponent();
    }
}
