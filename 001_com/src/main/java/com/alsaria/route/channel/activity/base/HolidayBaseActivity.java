/*
 * Abstract base for plain activities that are also pull-to-refresh listeners; each subclass must
 * supply the scroll view being refreshed.
 */
package com.alsaria.route.channel.activity.base;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;

public abstract class HolidayBaseActivity extends LvmmBaseActivity
        implements PullToRefreshBase.OnRefreshListener2 {

    public abstract PullToRefreshScrollView getScrollView();
}
