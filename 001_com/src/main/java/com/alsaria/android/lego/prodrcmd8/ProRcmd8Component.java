/*
 * Registers the component under the key "prodRcmd8" and supplies a new RouteTabContentDelegate as
 * its framework. Setting a result listener is passed on to getAdapter().setResultListener, and a
 * reload is passed on to getAdapter().release().
 */
package com.alsaria.android.lego.prodrcmd8;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("prodRcmd8")
public class ProRcmd8Component extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new RouteTabContentDelegate();
    }

    @Override
    public void setResultListener(Component.ResultListener listener){
        getAdapter().setResultListener(listener);
    }

    @Override
    public void onReload(){
        getAdapter().release();
    }
}
