/*
 * Registers LocalStore1Component under the "localStore1" provider key; each createFramework call
 * builds a new component.
 */
package com.alsaria.android.lego.localstore;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("localStore1")
public class LocalStore1Provider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new LocalStore1Component();
    }
}
