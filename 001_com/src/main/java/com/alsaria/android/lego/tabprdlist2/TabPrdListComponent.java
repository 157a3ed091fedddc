/*
 * Registers the tabPrdList2 component and passes its rendering, paging and reload calls to the
 * TabPrdContentSection that createFramework builds.
 */
package com.alsaria.android.lego.tabprdlist2;

import android.os.Bundle;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 顶部tab, 商品区域组件
 */
@ComponentProvider("tabPrdList2")
public class TabPrdListComponent extends SdkComponentBase {

    @Override
    public void restoreState(Bundle savedState) {
        AppLogger.logDebugWithTag("", "onCreate this:" + this);
    }

    @Override
    public ComponentAdapter createFramework() {
        return new TabPrdContentSection();
    }

    /**
     * Setting a listener starts loading the next page at once through loadMore; the cast needs
     * getAdapter to return that section.
     */
    @Override
    public void setResultListener(Component.ResultListener listener) {
        ((TabPrdContentSection) getAdapter()).loadMore(listener);
    }

    /**
     * Reload only reaches onRefresh, which logs.
     */
    @Override
    public void onReload() {
        ((TabPrdContentSection) getAdapter()).onRefresh();
    }
}
