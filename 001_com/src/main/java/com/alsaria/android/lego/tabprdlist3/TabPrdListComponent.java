/*
 * Registers the "tabPrdList3" component and wires it to a TabPrdListContent. Load-more requests go
 * to that content's registerItem along with the caller's result listener, and pull-to-refresh
 * calls its release.
 */
package com.alsaria.android.lego.tabprdlist3;

import android.os.Bundle;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("tabPrdList3")
public class TabPrdListComponent extends SdkComponentBase {

    @Override
    public void restoreState(Bundle extra) {
        AppLogger.logDebugWithTag("", "onCreate this:" + this);
    }

    @Override
    public ComponentAdapter createFramework() {
        return new TabPrdListContent();
    }

    /**
     * The cast requires getAdapter to return the TabPrdListContent made by createFramework.
     */
    @Override
    public void setResultListener(final Component.ResultListener resultListener) {
        ((TabPrdListContent) this.getAdapter()).registerItem(resultListener);
    }

    /**
     * 下拉刷新时调用
     */
    @Override
    public void onReload() {
        this.getAdapter().release();
    }
}
