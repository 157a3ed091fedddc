/*
 * Supplies the component registered as "btm_protocol": each createFramework call returns a new
 * ProtocolView that renders the footer links and sets up their clicks.
 */
package com.alsaria.android.lego.protocol;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 底部协议栏provider
 */
@ComponentProvider("btm_protocol")
public class ProtocolProvider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ProtocolView();
    }
}
