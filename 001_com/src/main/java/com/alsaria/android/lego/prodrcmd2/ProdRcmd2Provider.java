/*
 * Registers the recommendation component under the key prodRcmd2. Each createFramework call
 * returns a new ProdRcmd2Component.
 */
package com.alsaria.android.lego.prodrcmd2;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("prodRcmd2")
public class ProdRcmd2Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ProdRcmd2Component();
    }
}
