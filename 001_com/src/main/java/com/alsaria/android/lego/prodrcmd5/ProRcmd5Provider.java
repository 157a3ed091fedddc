/*
 * Registers this provider under the "prodRcmd5" key and supplies a ProRcmd5ViewDelegate as the
 * adapter that renders the component.
 */
package com.alsaria.android.lego.prodrcmd5;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("prodRcmd5")
public class ProRcmd5Provider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new ProRcmd5ViewDelegate();
    }


}
