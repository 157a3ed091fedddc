/*
 * Registers the component under the key prodRcmd1 and returns a new ProdRcmd1Block as its adapter
 * each time createFramework is called.
 */
package com.alsaria.android.lego.prodrcmd1;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("prodRcmd1")
public class ProdRcmd1Component extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new ProdRcmd1Block();
    }
}
