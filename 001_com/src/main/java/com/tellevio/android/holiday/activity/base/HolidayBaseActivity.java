/*
 * Abstract base for holiday activities that are also pull-to-refresh listeners; each subclass must
 * return its PullToRefreshScrollView from getScrollView, and the public scrollView field can hold
 * one.
 */
package com.tellevio.android.holiday.activity.base;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;

public abstract class HolidayBaseActivity extends LvmmBaseActivity implements PullToRefreshBase.OnRefreshListener {
    public PullToRefreshScrollView scrollView;

    /**
     * When ClassVerifier.PREVENT_VERIFY is true the constructor prints the AntilazyLoad class
     * reference; otherwise it only runs the superclass constructor.
     */
    public HolidayBaseActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public abstract PullToRefreshScrollView getScrollView();
}
