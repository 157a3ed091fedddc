/*
 * Registers the tabPrdList4 component, whose framework is a new TabPrdStaggeredContent. The result
 * listener is routed to that adapter's loadMore, and a reload releases the adapter.
 */
package com.alsaria.android.lego.tabprdStaggered;

import android.os.Bundle;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider(value = "tabPrdList4")
public class TabPrdStaggeredComponent extends SdkComponentBase {

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only logs the instance; no saved state is read back.
        AppLogger.logDebugWithTag("TabPrd", "onCreate this:" + this);
    }

    @Override
    public ComponentAdapter createFramework() {
        return new TabPrdStaggeredContent();
    }

    /**
     * The listener is passed on to the adapter's loadMore.
     */
    @Override
    public void setResultListener(Component.ResultListener resultListener) {
        ((TabPrdStaggeredContent) getAdapter()).loadMore(resultListener);
    }

    @Override
    public void onReload() {
        // A reload frees the current adapter through its release method.
        getAdapter().release();
    }

}
