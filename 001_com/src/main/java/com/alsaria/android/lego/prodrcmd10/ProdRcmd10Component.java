/*
 * Registers the component under the key prodRcmd10 and returns a new ProdRcmd10Block as its
 * adapter each time createFramework is called.
 */
package com.alsaria.android.lego.prodrcmd10;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("prodRcmd10")
public class ProdRcmd10Component extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new ProdRcmd10Block();
    }
}
