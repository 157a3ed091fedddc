/*
 * Supplies the component registered as "tele_marketing": each createFramework call returns a new
 * TeleMarketView, the entry row that opens the phone dialog.
 */
package com.alsaria.android.lego.teleMarketing;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 电话营销provider
 */
@ComponentProvider("tele_marketing")
public class TeleMarketProvider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new TeleMarketView();
    }
}
