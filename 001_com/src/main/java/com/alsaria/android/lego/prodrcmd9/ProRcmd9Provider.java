/*
 * Registers this component under the key "prodRcmd9" and supplies a ProRcmd9Component as its
 * adapter; result listeners are passed on to that adapter, and a reload releases it.
 */
package com.alsaria.android.lego.prodrcmd9;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider(value = "prodRcmd9")
public class ProRcmd9Provider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ProRcmd9Component();
    }

    @Override
    public void setResultListener(Component.ResultListener listener) {
        getAdapter().setResultListener(listener);
    }

    @Override
    public void onReload() {
        getAdapter().release();
    }
}
