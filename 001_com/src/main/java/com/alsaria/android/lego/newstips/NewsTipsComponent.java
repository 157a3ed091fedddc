/*
 * Registers the "newsTips1" provider; each call to createFramework returns a new NewsTipsView as
 * the framework adapter.
 */
package com.alsaria.android.lego.newstips;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("newsTips1")
public class NewsTipsComponent extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new NewsTipsView();
    }
}
