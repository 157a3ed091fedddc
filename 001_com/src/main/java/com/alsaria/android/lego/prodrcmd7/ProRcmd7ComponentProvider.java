/*
 * Registers the block under the key prodRcmd7 and hands the framework a new ProRcmd7Component as
 * its adapter; the result listener is forwarded to that adapter, and a reload releases it.
 */
package com.alsaria.android.lego.prodrcmd7;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("prodRcmd7")
public class ProRcmd7ComponentProvider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ProRcmd7Component();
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
